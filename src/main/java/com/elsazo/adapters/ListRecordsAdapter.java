/*
 * Shows one row per record from parallel string lists: the machine code as the title, the remark,
 * the entry date, and a thumbnail decoded from a Base64 string. The row count comes from
 * listEntryBy. Every other list needs at least that many entries, or getView throws
 * IndexOutOfBoundsException.
 */
package com.elsazo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jalnovio.mungiengineerspvtltdcarbontest.R;

public class ListRecordsAdapter extends BaseAdapter {

    ArrayList<String> listEntryBy, listNuggetTestImg, listRemark, listMachineCode, listEntryDate;
    Context mContext;
    Typeface Font,FontBold;

    /**
     * Lists are matched to fields by name, not by argument order: the fourth argument is the
     * machine codes and the fifth the remarks.
     */
    public ListRecordsAdapter(Context context, ArrayList<String> listEntryBy, ArrayList<String> listNuggetTestImg,
                              ArrayList<String> listMachineCode, ArrayList<String> listRemark, ArrayList<String> listEntryDate) {
        this.mContext = context;
        this.listEntryBy = listEntryBy;
        this.listNuggetTestImg = listNuggetTestImg;
        this.listRemark = listRemark;
        this.listMachineCode = listMachineCode;
        this.listEntryDate = listEntryDate;
    }

    @Override
    public int getCount() {
        return listEntryBy.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is available through the adapter; data is reached only through the lists
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Ignores convertView, so each call inflates a fresh row and loads both typefaces from
        // assets again.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Font = Typeface.createFromAsset(mContext.getAssets(), "DroidSerif-Regular.ttf");
        FontBold = Typeface.createFromAsset(mContext.getAssets(), "DroidSerif-Bold.ttf");

        View vi = inflater.inflate(R.layout.list_row, parent, false);

        TextView title = (TextView) vi.findViewById(R.id.title); // title
        TextView artist = (TextView) vi.findViewById(R.id.artist);
        TextView duration = (TextView) vi.findViewById(R.id.duration); // duration
        TextView txt_daimeter = (TextView) vi.findViewById(R.id.txt_daimeter);

        title.setTypeface(FontBold);
        artist.setTypeface(Font);
        duration.setTypeface(Font);
        txt_daimeter.setTypeface(Font);

        ImageView imageView = (ImageView) vi.findViewById(R.id.list_image); // thumb image

        // Setting all values in listview
        artist.setText(listNuggetTestImg.get(position));
        title.setText(listMachineCode.get(position));
        txt_daimeter.setText(listRemark.get(position));
        duration.setText(listEntryDate.get(position));

        // the artist view holds the Base64-encoded image
        String str_ImagPath = artist.getText().toString().trim();
        // decode throws IllegalArgumentException on invalid Base64. If the bytes are not an image,
        // decodeByteArray returns null and the image view shows nothing. An empty string gives
        // zero bytes and likewise no image.
        byte[] data = Base64.decode(str_ImagPath, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        imageView.setImageBitmap(bmp);
        return vi;
    }
}
