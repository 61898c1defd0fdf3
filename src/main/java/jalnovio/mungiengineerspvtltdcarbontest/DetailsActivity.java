/*
 * Shows one carbon test record, passed in as JSON text under "NuggetDeatils", together with the
 * station name from "Station". onCreate binds and styles the views, parses the record, decodes its
 * Base64 CarbonImg into a bitmap and writes the machine code, date, person, remarks and four
 * pass/fail checks into the numbered text views. The floating button forwards the same Base64
 * string to FullImageActivity, and the overflow popup's click methods close the menu, open
 * settings, or blank the stored password and return to login.
 */
package jalnovio.mungiengineerspvtltdcarbontest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.com.mungiengineerspvtltd.dataholder.DataHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity {

    /**
     * Parsed record; it stays null if the extra cannot be parsed, and then every value view keeps
     * its layout text.
     */
    JSONObject mStrNuggetTestlDetails;
    /**
     * lStrImageCode keeps the Base64 image text so the floating button can pass it on without
     * parsing the record again.
     */
    String lStrImageCode, lStrStationParam;
    ImageView img_profilepic, img_Home, img_Overflow;
    TextView txt_lbl_name, txt_lbl_design, txt_lbl_Personal_mobile, txt_lbl_work_contact, txt_lbl_wempcode, txtHeading, textview;
    /**
     * The tvNumber views hold values and the txt_lbl views their labels; which record field goes
     * where is set further down, not by the numbers in the names.
     */
    TextView tvNumber11, tvNumber12, tvNumber1, tvNumber2, tvNumber3, tvNumber4, tvNumber5, tvNumber6;
    private DataHolder mDataHolder;
    TextView txt_lbl_workemail, txt_lbl_DeptName, txt_lbl_reportto;
    private CoordinatorLayout coordinatorLayout;
    private PopupWindow pw;
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The regular face is used for the label and value rows, the bold one for the heading and
        // the station line.
        Typeface font = Typeface.createFromAsset(getAssets(), "DroidSerif-Regular.ttf");
        Typeface font1 = Typeface.createFromAsset(getAssets(), "DroidSerif-Bold.ttf");
        setContentView(R.layout.activity_details);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mDataHolder = new DataHolder(getApplicationContext());
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        img_profilepic = (ImageView) findViewById(R.id.img_profilepic);
        textview = (TextView) findViewById(R.id.textview);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        tvNumber11 = (TextView) findViewById(R.id.tvNumber11);
        txt_lbl_name = (TextView) findViewById(R.id.txt_lbl_name);
        tvNumber12 = (TextView) findViewById(R.id.tvNumber12);
        txt_lbl_design = (TextView) findViewById(R.id.txt_lbl_design);
        tvNumber1 = (TextView) findViewById(R.id.tvNumber1);
        txt_lbl_Personal_mobile = (TextView) findViewById(R.id.txt_lbl_Personal_mobile);
        tvNumber2 = (TextView) findViewById(R.id.tvNumber2);
        txt_lbl_work_contact = (TextView) findViewById(R.id.txt_lbl_work_contact);
        tvNumber3 = (TextView) findViewById(R.id.tvNumber3);
        txt_lbl_wempcode = (TextView) findViewById(R.id.txt_lbl_wempcode);
        tvNumber4 = (TextView) findViewById(R.id.tvNumber4);
        txt_lbl_workemail = (TextView) findViewById(R.id.txt_lbl_workemail);
        tvNumber5 = (TextView) findViewById(R.id.tvNumber5);
        txt_lbl_DeptName = (TextView) findViewById(R.id.txt_lbl_DeptName);
        tvNumber6 = (TextView) findViewById(R.id.tvNumber6);
        txt_lbl_reportto = (TextView) findViewById(R.id.txt_lbl_reportto);
        Bundle extras = getIntent().getExtras();
        // Without extras the station line keeps its layout text.
        if (extras != null) {
            lStrStationParam = extras.getString("Station");
            textview.setText(lStrStationParam);

        }
        textview.setTypeface(font1);
        txtHeading.setTypeface(font1);
        tvNumber11.setTypeface(font);
        txt_lbl_name.setTypeface(font);
        tvNumber12.setTypeface(font);
        txt_lbl_design.setTypeface(font);
        tvNumber1.setTypeface(font);
        txt_lbl_Personal_mobile.setTypeface(font);
        tvNumber2.setTypeface(font);
        txt_lbl_work_contact.setTypeface(font);
        tvNumber3.setTypeface(font);
        txt_lbl_wempcode.setTypeface(font);
        tvNumber4.setTypeface(font);
        txt_lbl_workemail.setTypeface(font);
        tvNumber5.setTypeface(font);
        txt_lbl_DeptName.setTypeface(font);
        tvNumber6.setTypeface(font);
        txt_lbl_reportto.setTypeface(font);
        txtHeading.setText("Carbon Test Details");

        Intent i = getIntent();
        try {
            // Only JSONException is caught; when it occurs, the record stays null and the block
            // below is skipped.
            mStrNuggetTestlDetails = new JSONObject(i.getStringExtra("NuggetDeatils"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty object is skipped as well, since it holds none of the keys read below.
        if (mStrNuggetTestlDetails != null && mStrNuggetTestlDetails.length() > 0) {
            try {
                // Every read in this try needs its key present, and the first missing one throws,
                // is logged and leaves all later views unfilled. Text that is not valid Base64
                // makes Base64.decode throw IllegalArgumentException, which skips every text field
                // as well.
                lStrImageCode = mStrNuggetTestlDetails.getString("CarbonImg");
                // If the bytes are not a decodable image, decodeByteArray returns null and the view
                // shows no image.
                byte[] decodedByte = Base64.decode(lStrImageCode, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                img_profilepic.setImageBitmap(bitmap);

                String lStrMachineCode = mStrNuggetTestlDetails.getString("MachineCode");
                String lStrEntryBy = mStrNuggetTestlDetails.getString("EntryByName");
                String lStrEntryDate = mStrNuggetTestlDetails.getString("EntryDate1");
                String lStrEntryTime = mStrNuggetTestlDetails.getString("EntryTime");
                String lStrRemarks = mStrNuggetTestlDetails.getString("Remarks");


                tvNumber11.setText(lStrMachineCode);
                tvNumber5.setText(lStrEntryDate);
                tvNumber6.setText(lStrEntryBy);
                // An empty Remarks string shows "No Remarks" instead.
                if (lStrRemarks.equalsIgnoreCase("")) {
                    tvNumber4.setText("No Remarks");
                } else {
                    tvNumber4.setText(lStrRemarks);
                }
                // Each check is read as a boolean and turned into text, so true becomes "OK" and
                // false "NOT OK"; for example a TipFilling of false shows "NOT OK" in tvNumber2.
                String TipFilling = mStrNuggetTestlDetails.getBoolean("TipFilling") + "";
                String lGunInsulation = mStrNuggetTestlDetails.getBoolean("GunInsulation") + "";
                String lTipAlignment = mStrNuggetTestlDetails.getBoolean("TipAlignment") + "";
                String lCarbonTest = mStrNuggetTestlDetails.getBoolean("CarbonTest") + "";

                if (TipFilling.equalsIgnoreCase("true")) {
                    TipFilling = "OK";
                } else {
                    TipFilling = "NOT OK";
                }

                if (lGunInsulation.equalsIgnoreCase("true")) {
                    lGunInsulation = "OK";
                } else {
                    lGunInsulation = "NOT OK";
                }
                if (lTipAlignment.equalsIgnoreCase("true")) {
                    lTipAlignment = "OK";
                } else {
                    lTipAlignment = "NOT OK";
                }
                if (lCarbonTest.equalsIgnoreCase("true")) {
                    lCarbonTest = "OK";
                } else {
                    lCarbonTest = "NOT OK";
                }

                tvNumber12.setText(lCarbonTest);
                tvNumber1.setText(lTipAlignment);
                tvNumber2.setText(TipFilling);
                tvNumber3.setText(lGunInsulation);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Home opens RunningStagesActivity without extras and closes this screen.
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toHome = new Intent(DetailsActivity.this, RunningStagesActivity.class);
                startActivity(toHome);
                finish();
            }
        });
        // The floating button passes the Base64 text, not the bitmap; if the record never parsed,
        // the extra is null and FullImageActivity keeps its plain layout.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FullImageActivity.class);
                i.putExtra("NuggetTestImg", lStrImageCode);
                startActivity(i);
            }
        });

        // Each tap inflates a new popup from menu_layout and points pw at it; outside touches are
        // intercepted and dismiss it.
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
     * pw must already be set, which happens only after the overflow menu has opened. This clears
     * the stored Password, returns to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
     * screen before the toast shows.
     */
    public void clickOne(View v) {

        pw.dismiss();
        mDataHolder.addData("Password", "");
        Intent LoginIntent = new Intent(this, LoginActivity.class);
        LoginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(LoginIntent);
        finish();
        Toast.makeText(DetailsActivity.this, "SucessFully Logout", Toast.LENGTH_LONG).show();

    }

    /**
     * Closes the menu only.
     */
    public void clickfive(View v) {

        pw.dismiss();

    }

    /**
     * Closes the menu, opens SettingsActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this
     * screen.
     */
    public void clickSix(View v) {

        pw.dismiss();

        Intent Settings = new Intent(this, SettingsActivity.class);
        Settings.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(Settings);
        finish();


    }
}
