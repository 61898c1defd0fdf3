package com.com.mungiengineerspvtltd.dataholder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's settings, such as the stored password, in its SharedPreferences.
 */
public class DataHolder {

    private final SharedPreferences mPreferences;

    public DataHolder(Context context) {
        mPreferences = context.getSharedPreferences("DataHolder", Context.MODE_PRIVATE);
    }

    public void addData(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
