/*
 * Shows the carbon test records for one date and machine, fetched from a web service, and lets the
 * user open one record in detail. onCreate reads the station, date and machine code from the
 * launching intent, wires the buttons and starts GetPreViousRecords. That task calls the service
 * off the main thread, keeps the raw record array in ljsnArryGetPrvsRecords and adds one entry per
 * record to each of five parallel static lists, which onPostExecute hands to a ListRecordsAdapter.
 * An item click looks up the record at the same position in that array, so list order and array
 * order must match. The home, back and overflow menu actions leave this screen.
 */
package jalnovio.mungiengineerspvtltdcarbontest;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.elsazo.adapters.ListRecordsAdapter;
import com.dorvevio.api.WSPSAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarbonTestActivity extends AppCompatActivity {

    TextView txtHeading, textview;
    ListView list_records;
    private DataHolder mDataHolder;
    private ProgressDialog progressDialog;
    ImageView img_Home, img_Overflow;
    /**
     * These lists are static, so every instance shares them; each fetch keeps the ones that were
     * current when it started, appends to them and hands them to the adapter.
     */
    public static ArrayList<String> listEntryBy;
    public static ArrayList<String> listNuggetTestImg;
    public static ArrayList<String> listMachineCode;
    public static ArrayList<String> listRemark;
    public static ArrayList<String> listEntryDate;
    public ListRecordsAdapter ListAdpter;
    /**
     * lStrGunNumber holds only the first four characters of the machine code and is what the query
     * sends, while lStrPutGunNumber keeps the whole code for the return to MainActivity.
     */
    String lStrGunNumber, lStrStationParam, lStrTrndate;
    /**
     * The per-record strings here are overwritten for each record in the fetch loop, so afterwards
     * they hold the last record's values.
     */
    String lStrEntryBy, lStrNuggetTestImg, lStrMachineCode, lStrRemarks, lStrTrnDate, lStrPutGunNumber, lStrEntryTime, lStrEntryDate, lStrEntryDate1;
    /**
     * Raw records from the last fetch; item clicks index it by list position.
     */
    JSONArray ljsnArryGetPrvsRecords;
    public static String[] prgmImages = new String[]{};
    public static String[] lStrEntryBylist = new String[]{};
    private PopupWindow pw;
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface font = Typeface.createFromAsset(getAssets(),
                "DroidSerif-Regular.ttf");
        Typeface font1 = Typeface.createFromAsset(getAssets(),
                "DroidSerif-Bold.ttf");
        setContentView(R.layout.activity_carbon_test);
        mDataHolder = new DataHolder(getApplicationContext());
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setTypeface(font1);
        txtHeading.setText("List Of Carbon Test Records");
        // Fresh lists are made before the fetch is started below, so the task captures these
        // rather than lists an earlier screen filled.
        listEntryBy = new ArrayList<String>();
        listRemark = new ArrayList<String>();
        listMachineCode = new ArrayList<String>();
        listNuggetTestImg = new ArrayList<String>();
        listEntryDate = new ArrayList<String>();
        list_records = (ListView) findViewById(R.id.list_records);

        Bundle extras = getIntent().getExtras();

        // Without extras, station, date and both machine codes stay null and are passed to the
        // query as they are.
        if (extras != null) {
            lStrStationParam = extras.getString("Station");
            lStrTrndate = extras.getString("TrnDate");
            lStrGunNumber = extras.getString("MachineCode");
            lStrPutGunNumber = extras.getString("MachineCode");
            // For example a machine code of "WG07-L" becomes "WG07"; the code needs at least four
            // characters, or substring throws.
            lStrGunNumber = lStrGunNumber.substring(0, 4);
        }
        // Home opens RunningStagesActivity without extras and closes this screen.
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toHome = new Intent(CarbonTestActivity.this, RunningStagesActivity.class);
                startActivity(toHome);
                finish();
            }
        });
        // execute runs onPreExecute at once on this thread, so progressDialog is set before any
        // later callback, onDestroy included, reads it.
        new GetPreViousRecords().execute();
        list_records.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                try {
                    // getString on an array element that is an object returns that object's JSON
                    // text, which DetailsActivity parses back into a JSONObject; a position past
                    // the array's end throws JSONException, which is only logged.
                    String NuggetDeatils = ljsnArryGetPrvsRecords.getString(position);
                    Intent i = new Intent(getApplicationContext(), DetailsActivity.class);
                    i.putExtra("NuggetDeatils", NuggetDeatils);
                    i.putExtra("Station", lStrStationParam);
                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // A new popup is built from menu_layout on every tap and anchored below the tapped view,
        // and pw then refers to that latest popup, which the click methods dismiss.
        img_Overflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater = (LayoutInflater)
                        getSystemService(LAYOUT_INFLATER_SERVICE);
                popupView = layoutInflater.inflate(R.layout.menu_layout, null, false);
                pw = new PopupWindow(getApplicationContext());
                pw.setTouchable(true);
                pw.setFocusable(true);
                pw.setOutsideTouchable(true);
                pw.setTouchInterceptor(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch outside the popup closes it and is consumed; other touches go on
                        // to the popup's own views.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            pw.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                pw.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                pw.setOutsideTouchable(false);
                pw.setContentView(popupView);
                pw.showAsDropDown(v, 0, 0);
            }
        });
    }

    /**
     * One fetch runs in three steps: the dialog on the main thread, the service call and parsing
     * in the background, then the adapter back on the main thread.
     */
    public class GetPreViousRecords extends AsyncTask<Void, Void, Void> {

        /**
         * msg stays null unless the background step throws, and a toast appears only when it is
         * set, so a reply whose Status is not Success gives an empty list and no message.
         */
        String status, msg;
        double lDecNuggetDailmeter = 0;
        // The lists of the screen that starts this fetch. A screen made again, as on rotation,
        // makes new static lists, and a fetch still running must not fill those too.
        final ArrayList<String> listEntryBy = CarbonTestActivity.listEntryBy, listNuggetTestImg = CarbonTestActivity.listNuggetTestImg,
                listMachineCode = CarbonTestActivity.listMachineCode, listRemark = CarbonTestActivity.listRemark, listEntryDate = CarbonTestActivity.listEntryDate;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CarbonTestActivity.this,
                    R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Fetching Data From Server...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // This code is executed in a background thread.
            ljsnArryGetPrvsRecords = new JSONArray();

            // Names and values are matched by index: pStrDate gets the transaction date and
            // pStrMachineCode the four-character code.
            String[] paramNames = new String[]{"pStrDate", "pStrMachineCode"};

            Object[] paramValues = new Object[]{lStrTrndate, lStrGunNumber};
            try {
                JSONObject jsonObject = WSPSAPI.Instance().GetData("GetAssemblyCarbonDailyEntries", paramNames, paramValues);

                // Status is compared ignoring case, so "SUCCESS" passes too; any other value skips
                // parsing and adds nothing.
                if (jsonObject.getString("Status").equalsIgnoreCase("Success")) {
                    // Data carries the records as a JSON array inside a string, so it is parsed a
                    // second time here.
                    ljsnArryGetPrvsRecords = new JSONArray(jsonObject.getString("Data"));
                    Log.d("Arlo Response: ", "> " + ljsnArryGetPrvsRecords.toString());
                    if (ljsnArryGetPrvsRecords != null && ljsnArryGetPrvsRecords.length() > 0) {

                        for (int i = 0; i < ljsnArryGetPrvsRecords.length(); i++) {
                            JSONObject jsonObjectNuggetTestdetails = ljsnArryGetPrvsRecords.getJSONObject(i);

                            // Each read throws JSONException when its key is missing, which jumps
                            // to the catch: records before the bad one stay in the lists and the
                            // rest are dropped.
                            lStrEntryBy = jsonObjectNuggetTestdetails.getString("EntryByName");
                            lStrNuggetTestImg = jsonObjectNuggetTestdetails.getString("CarbonImg");
                            lStrMachineCode = jsonObjectNuggetTestdetails.getString("MachineCode");
                            lStrRemarks = jsonObjectNuggetTestdetails.getString("Remarks");
                            lStrEntryDate1 = jsonObjectNuggetTestdetails.getString("EntryDate1");
                            lStrEntryTime = jsonObjectNuggetTestdetails.getString("EntryTime");
                            lStrEntryDate = jsonObjectNuggetTestdetails.getString("EntryDate");
                            lStrTrnDate = jsonObjectNuggetTestdetails.getString("EntryDate1");
                            Boolean CarbonTestStatus = jsonObjectNuggetTestdetails.getBoolean("CarbonTest");
                            // Each record appends one entry to each list, keeping the lists
                            // aligned with the array for item clicks; the date list receives the
                            // EntryTime value and the entry-by list the EntryBy value, not
                            // EntryByName.
                            listEntryDate.add(jsonObjectNuggetTestdetails.getString("EntryTime"));
                            listEntryBy.add(jsonObjectNuggetTestdetails.getString("EntryBy"));
                            listNuggetTestImg.add(jsonObjectNuggetTestdetails.getString("CarbonImg"));
                            listMachineCode.add(jsonObjectNuggetTestdetails.getString("MachineCode"));
                            // The Boolean is turned into text and compared, so true adds "Carbon
                            // Test :- OK" and false adds "Carbon Test :-Not OK".
                            if ((CarbonTestStatus + "").equalsIgnoreCase("true")) {
                                listRemark.add("Carbon Test :- OK");
                            } else {
                                listRemark.add("Carbon Test :-Not OK");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, from the network or from parsing, is logged and reported through
                // msg, and the lists keep whatever was added before it.
                e.printStackTrace();
                msg = "Could Not Fetch All Records From Server";
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog cannot be cancelled, so it is still showing here unless its screen was
            // destroyed. The adapter is attached only in that case.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                if (msg != null) {
                    Toast.makeText(CarbonTestActivity.this, msg, Toast.LENGTH_LONG).show();
                }

                ListAdpter = new ListRecordsAdapter(CarbonTestActivity.this, listEntryBy, listNuggetTestImg, listMachineCode, listRemark, listEntryDate);
                list_records.setAdapter(ListAdpter);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * pw must already be set, which happens only once the overflow menu has opened. This blanks
     * the stored Password in DataHolder, opens LoginActivity with FLAG_ACTIVITY_CLEAR_TOP so
     * activities above an existing login screen are cleared, and finishes this screen.
     */
    public void clickOne(View v) {

        pw.dismiss();
        mDataHolder.addData("Password", "");
        Intent LoginIntent = new Intent(this, LoginActivity.class);
        LoginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(LoginIntent);
        finish();
        Toast.makeText(CarbonTestActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();

    }


    /**
     * Only closes the menu.
     */
    public void clickfive(View v) {

        pw.dismiss();

    }

    /**
     * Closes the menu, opens SettingsActivity, clearing activities above it if it is already in
     * the stack, and finishes this screen.
     */
    public void clickSix(View v) {

        pw.dismiss();

        Intent Settings = new Intent(this, SettingsActivity.class);
        Settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(Settings);
        finish();


    }

    /**
     * Back goes to MainActivity rather than the previous activity, handing back the date, the
     * station and the full machine code under the key "Machine".
     */
    @Override
    public void onBackPressed() {
        Intent toHome = new Intent(CarbonTestActivity.this, MainActivity.class);
        toHome.putExtra("TrnDate", lStrTrndate);
        toHome.putExtra("Machine", lStrPutGunNumber);
        toHome.putExtra("Station", lStrStationParam);
        startActivity(toHome);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog goes with its screen. A fetch that ends later then finds it gone and leaves
        // the screen alone, where dismissing a window already removed would throw.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
