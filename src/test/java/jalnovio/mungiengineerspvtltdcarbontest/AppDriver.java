package jalnovio.mungiengineerspvtltdcarbontest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elsazo.glvars.GlVars;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wspsapi.WspsApiServer;

/**
 * Drives the app under Robolectric as a user would, against the WSPSAPI server stand-in, which
 * runs on a free loopback port for each test that has this rule.
 */
public class AppDriver extends ExternalResource {

    private WspsApiServer server;

    @Override
    protected void before() throws Exception {
        server = new WspsApiServer(0, Paths.get("stubs/server/records.json"));
        GlVars.Api_Link = server.url();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Types the values into the launcher, taps its button and returns the records list once loaded. */
    public static CarbonTestActivity openRecords(String station, String date, String machineCode) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edt_Station)).setText(station);
        ((EditText) main.findViewById(R.id.edt_Date)).setText(date);
        ((EditText) main.findViewById(R.id.edt_MachineCode)).setText(machineCode);
        main.findViewById(R.id.btn_Show).performClick();
        CarbonTestActivity records = openStarted();
        ListView list = (ListView) records.findViewById(R.id.list_records);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return records;
    }

    /** Opens the activity that the app started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each row of the records list as the screen shows it: machine code, carbon test, time. */
    public static List<String> rows(CarbonTestActivity records) {
        ListView list = (ListView) records.findViewById(R.id.list_records);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.title) + " | " + text(row, R.id.txt_daimeter) + " | " + text(row, R.id.duration));
        }
        return rows;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
