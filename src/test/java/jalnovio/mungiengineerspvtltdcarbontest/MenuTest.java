/*
 * Each test builds both the records list and its details screen through AppDriver, then checks the
 * same outcome on each. The records list is opened for one station, date and machine code, and its
 * first row is tapped to reach the details. Menu rows are picked by index in the popup's content
 * view, so rows 0, 1 and 2 must stay Logout, Close and Settings. A started screen does not run
 * until openStarted builds it from its recorded intent, and reading that intent removes it from
 * the queue.
 */
package jalnovio.mungiengineerspvtltdcarbontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.com.mungiengineerspvtltd.dataholder.DataHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The overflow menu and Home image of the records list and details screens, and Back on the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The application holds the shared preferences and records the latest popup and the started
     * intents for both screens.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final AppDriver server = new AppDriver();

    private CarbonTestActivity records() throws Exception {
        return AppDriver.openRecords("Station 10", "12/17/2026", "WG01-A");
    }

    private DetailsActivity details() throws Exception {
        ((ListView) records().findViewById(R.id.list_records)).performItemClick(null, 0, 0);
        return AppDriver.openStarted();
    }

    private PopupWindow openMenu(Activity screen) {
        screen.findViewById(R.id.img_Overflow).performClick();
        // This gives the last popup shown anywhere in the app, so the menu has to be opened right
        // before it is read.
        return shadowOf(app).getLatestPopupWindow();
    }

    private void tapMenuRow(Activity screen, int row) {
        ((ViewGroup) openMenu(screen).getContentView()).getChildAt(row).performClick();
    }

    @Test
    public void logoutStoresAnEmptyPasswordAndOpensLogin() throws Exception {
        for (Activity screen : new Activity[]{records(), details()}) {
            // The password is set before each tap. The empty string read afterwards then proves
            // that Logout wrote it, and not that the key was never set.
            new DataHolder(app).addData("Password", "secret");
            tapMenuRow(screen, 0);
            // Logout keeps the key with an empty value, whereas null would mean the key was
            // removed.
            assertEquals("", app.getSharedPreferences("DataHolder", 0).getString("Password", null));
            // openStarted takes the LoginActivity intent off the queue here, so the next pass of
            // the loop sees only its own screen's start.
            assertTrue(AppDriver.openStarted() instanceof LoginActivity);
            assertEquals("SucessFully Logout", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void closeOnlyClosesTheMenu() throws Exception {
        for (Activity screen : new Activity[]{records(), details()}) {
            PopupWindow menu = openMenu(screen);
            assertTrue(menu.isShowing());
            ((ViewGroup) menu.getContentView()).getChildAt(1).performClick();
            // Close only dismisses the popup and leaves the screen running.
            assertFalse(menu.isShowing());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void settingsAndHomeOpenTheirScreens() throws Exception {
        for (Activity screen : new Activity[]{records(), details()}) {
            tapMenuRow(screen, 2);
            assertTrue(AppDriver.openStarted() instanceof SettingsActivity);
        }
        for (Activity screen : new Activity[]{records(), details()}) {
            // Home also has to finish the screen, unlike Settings, whose finishing the first loop
            // does not check.
            screen.findViewById(R.id.img_Home).performClick();
            assertTrue(AppDriver.openStarted() instanceof RunningStagesActivity);
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void backOnTheRecordsListHandsTheValuesBack() throws Exception {
        // Back starts MainActivity with the list's own values and returns the machine code under
        // Machine.
        records().onBackPressed();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("12/17/2026", back.getStringExtra("TrnDate"));
        assertEquals("WG01-A", back.getStringExtra("Machine"));
        assertEquals("Station 10", back.getStringExtra("Station"));
    }
}
