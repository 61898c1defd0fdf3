package jalnovio.mungiengineerspvtltdcarbontest;

import android.support.v7.app.AppCompatActivity;

/**
 * A screen of the larger app that this part does not hold; the screens here only open it.
 */
public class SettingsActivity extends AppCompatActivity {
}
