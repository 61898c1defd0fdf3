/*
 * Launcher screen: it collects a station, a date and a machine code and passes them as Intent
 * extras to CarbonTestActivity, which loads the records list. When CarbonTestActivity comes back
 * here through Back, the same values arrive as extras and refill the fields, so the user can
 * change one value and show again.
 */
package jalnovio.mungiengineerspvtltdcarbontest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * The launcher: takes a station, a date and a machine code and opens the records list with them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * These are assigned in onCreate, after setContentView, and are null before then.
     */
    EditText edt_Station, edt_Date, edt_MachineCode;
    Button btn_Show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        edt_Station = (EditText) findViewById(R.id.edt_Station);
        edt_Date = (EditText) findViewById(R.id.edt_Date);
        edt_MachineCode = (EditText) findViewById(R.id.edt_MachineCode);
        btn_Show = (Button) findViewById(R.id.btn_Show);

        // CarbonTestActivity's Back hands the values back under these names.
        Bundle extras = getIntent().getExtras();
        // A plain launch has no extras, so the fields keep the layout's own text.
        if (extras != null) {
            edt_Station.setText(extras.getString("Station"));
            edt_Date.setText(extras.getString("TrnDate"));
            // The incoming key is "Machine", but the click below sends "MachineCode". Each key
            // must keep matching what CarbonTestActivity sends and reads.
            edt_MachineCode.setText(extras.getString("Machine"));
        }

        btn_Show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toRecords = new Intent(MainActivity.this, CarbonTestActivity.class);
                // The text is sent as typed and is not checked, so an empty field sends an empty
                // string.
                toRecords.putExtra("Station", edt_Station.getText().toString());
                toRecords.putExtra("TrnDate", edt_Date.getText().toString());
                toRecords.putExtra("MachineCode", edt_MachineCode.getText().toString());
                startActivity(toRecords);
            }
        });
    }
}
