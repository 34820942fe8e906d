/*
 * Thin wrapper over the "liquid_ad" private preferences file for int, long and String values.
 */
package com.lannevel.adx.sdk.tracker.report.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private final SharedPreferences preferences;

    private SharedPreferencesHelper(Context context) {
        preferences = context.getSharedPreferences("liquid_ad", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new wrapper on every call; all of them read and write the same file.
     */
    public static SharedPreferencesHelper getInstance(Context context) {
        return new SharedPreferencesHelper(context);
    }

    public int getInteger(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInteger(String key, int value) {
        // apply() writes to disk in the background, but a read straight after already sees the new
        // value.
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
