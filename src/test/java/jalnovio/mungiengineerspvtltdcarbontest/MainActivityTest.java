/*
 * Checks both directions of the launcher's hand-off. Typed text must reach CarbonTestActivity
 * under Station, TrnDate and MachineCode. Extras arriving under Station, TrnDate and Machine must
 * fill the three fields.
 */
package jalnovio.mungiengineerspvtltdcarbontest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void typedValuesReachTheRecordsList() {
        // setup() takes the activity through create, start and resume, so the views and the click
        // listener exist before any text is typed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.edt_Station)).setText("Station 10");
        ((EditText) main.findViewById(R.id.edt_Date)).setText("12/17/2026");
        ((EditText) main.findViewById(R.id.edt_MachineCode)).setText("WG01-A");
        main.findViewById(R.id.btn_Show).performClick();

        // Robolectric records a started intent instead of running the new screen, so the test
        // checks the intent itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CarbonTestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Station 10", started.getStringExtra("Station"));
        assertEquals("12/17/2026", started.getStringExtra("TrnDate"));
        // The key going out is MachineCode, while the test below hands the value back under
        // Machine.
        assertEquals("WG01-A", started.getStringExtra("MachineCode"));
    }

    @Test
    public void valuesHandedBackShowInTheFields() {
        Intent back = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("TrnDate", "12/18/2026").putExtra("Machine", "WG02-B").putExtra("Station", "Station 20");
        // Building with this intent makes getIntent() return it in onCreate, which is the same
        // path a return from the records list's Back takes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();

        assertEquals("Station 20", ((EditText) main.findViewById(R.id.edt_Station)).getText().toString());
        assertEquals("12/18/2026", ((EditText) main.findViewById(R.id.edt_Date)).getText().toString());
        assertEquals("WG02-B", ((EditText) main.findViewById(R.id.edt_MachineCode)).getText().toString());
    }
}
