package jalnovio.mungiengineerspvtltdcarbontest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app under Robolectric against the WSPSAPI server stand-in: types a station, a date and
 * a machine code (-Dstation, -Ddate, -Dmachine) into the launcher, taps its button and prints
 * each row of the records list. Left out of the plain test run; see README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public final AppDriver server = new AppDriver();

    @Test
    public void run() throws Exception {
        CarbonTestActivity records = AppDriver.openRecords(System.getProperty("station", "Station 10"),
                System.getProperty("date", "12/17/2026"), System.getProperty("machine", "WG01-A"));
        for (String row : AppDriver.rows(records)) {
            System.out.println(row);
        }
    }
}
