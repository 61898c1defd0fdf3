/*
 * Runs the records list and details path against the local WSPSAPI server, which answers from its
 * records data file. The tests check which records a date and machine code return, and that a
 * recreated screen still lists each record once. They also check how a tapped record's fields and
 * photo show in DetailsActivity and FullImageActivity, and that FullImageActivity without an image
 * keeps its heading.
 */
package jalnovio.mungiengineerspvtltdcarbontest;

import static jalnovio.mungiengineerspvtltdcarbontest.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.monish.myimageview.TouchImageView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Rule
    public final AppDriver server = new AppDriver();

    @Test
    public void listShowsTheRecordsOfThatDayAndMachine() throws Exception {
        // The server keeps records whose EntryDate1 equals the date and whose MachineCode starts
        // with the typed code. Each row reads machine code, carbon test text and time, joined by
        // AppDriver.rows.
        CarbonTestActivity records = AppDriver.openRecords("Station 10", "12/17/2026", "WG01-A");
        assertEquals(Arrays.asList("WG01-A | Carbon Test :- OK | 08:15 AM", "WG01-A | Carbon Test :-Not OK | 02:40 PM"),
                AppDriver.rows(records));

        // A day with no records still has to set an adapter, because rows() calls getCount on it.
        // The result is then an empty list, not an error.
        assertTrue(AppDriver.rows(AppDriver.openRecords("Station 10", "12/19/2026", "WG01-A")).isEmpty());
    }

    @Test
    public void screenMadeAgainDuringTheFetchListsEachRecordOnce() {
        // This holds AsyncTask work until runAll is called, so the fetch is still pending when
        // recreate destroys and rebuilds the screen.
        PausedExecutorService fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarbonTestActivity.class)
                .putExtra("Station", "Station 10").putExtra("TrnDate", "12/17/2026").putExtra("MachineCode", "WG01-A");
        ActivityController<CarbonTestActivity> screen = Robolectric.buildActivity(CarbonTestActivity.class, intent).setup();
        screen.recreate();
        fetches.runAll();
        // Idling the main looper delivers the fetch results that were posted back to the UI
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        // Two is this day and machine's record count, so any higher count means a record was
        // listed more than once.
        assertEquals(2, AppDriver.rows(screen.get()).size());
    }

    @Test
    public void tappedRowOpensItsDetailsAndTheirPhoto() throws Exception {
        ListView list = (ListView) AppDriver.openRecords("Station 10", "12/17/2026", "WG01-A").findViewById(R.id.list_records);
        // Position 1 is the second record, the Not OK one at 02:40 PM, so every expected value
        // below comes from that record.
        list.performItemClick(null, 1, 1);
        DetailsActivity details = AppDriver.openStarted();
        View screen = details.findViewById(R.id.coordinatorLayout);

        assertEquals("Station 10", text(screen, R.id.textview));
        assertEquals("WG01-A", text(screen, R.id.tvNumber11));
        assertEquals("NOT OK", text(screen, R.id.tvNumber12));
        assertEquals("OK", text(screen, R.id.tvNumber1));
        assertEquals("OK", text(screen, R.id.tvNumber2));
        assertEquals("NOT OK", text(screen, R.id.tvNumber3));
        assertEquals("No Remarks", text(screen, R.id.tvNumber4));
        assertEquals("12/17/2026", text(screen, R.id.tvNumber5));
        assertEquals("Sunil Jadhav", text(screen, R.id.tvNumber6));
        // A non-null drawable only shows that some photo was set. The pixel check further down
        // compares its content.
        assertNotNull(((ImageView) details.findViewById(R.id.img_profilepic)).getDrawable());

        details.findViewById(R.id.fab).performClick();
        FullImageActivity full = AppDriver.openStarted();
        // The full-image screen's first content child has to be the TouchImageView for this cast
        // to hold.
        TouchImageView image = (TouchImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap photo = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Reading one pixel checks that the bitmap carries the record's photo colours, not merely
        // that a bitmap exists.
        assertEquals(0xFFC62828, photo.getPixel(4, 4));
    }

    @Test
    public void fullImageWithoutImageKeepsItsHeading() {
        // Built without extras, the screen has no image to show, but its heading text must still
        // be set.
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class).setup().get();
        assertEquals("To View Image Pinch To Zoom", text(full.getWindow().getDecorView(), R.id.txtHeading));
    }
}
