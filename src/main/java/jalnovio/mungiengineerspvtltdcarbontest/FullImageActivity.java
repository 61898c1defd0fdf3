/*
 * Shows the Base64 image from the "NuggetTestImg" extra in a zoomable TouchImageView that replaces
 * the headed layout once decoding gets through; without a usable string the headed layout stays.
 */
package jalnovio.mungiengineerspvtltdcarbontest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.TextView;

import com.monish.myimageview.TouchImageView;

import org.json.JSONObject;

public class FullImageActivity extends AppCompatActivity {
    String lStrImage;
    JSONObject mStrNuggetTestlDetails;
    ImageView img_Home, img_Overflow;
    TextView txtHeading;
    private ScaleGestureDetector scaleGestureDetector;
    private Matrix matrix = new Matrix();
    TouchImageView background_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface font = Typeface.createFromAsset(getAssets(),
                "DroidSerif-Regular.ttf");
        Typeface font1 = Typeface.createFromAsset(getAssets(),
                "DroidSerif-Bold.ttf");
        setContentView(R.layout.activity_full_image);
        img_Home = (ImageView) findViewById(R.id.img_Home);
        img_Overflow = (ImageView) findViewById(R.id.img_Overflow);
        txtHeading = (TextView) findViewById(R.id.txtHeading);
        txtHeading.setTypeface(font1);
        txtHeading.setText("To View Image Pinch To Zoom");
        // The zoom view is made in code and becomes the content only after decoding.
        background_img = new TouchImageView(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            lStrImage = extras.getString("NuggetTestImg");

        }
        // A null or empty string skips decoding and leaves the headed layout on screen.
        if (lStrImage != null && lStrImage.length() > 0) {
            try {
                // Invalid Base64 throws and is caught before setContentView, so the heading stays;
                // bytes that are not an image give a null bitmap, yet the empty zoom view still
                // replaces the layout.
                byte[] decodedByte = Base64.decode(lStrImage, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                background_img.setImageBitmap(bitmap);
                // 4f is passed as the zoom limit.
                background_img.setMaxZoom(4f);
                setContentView(background_img);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


}
