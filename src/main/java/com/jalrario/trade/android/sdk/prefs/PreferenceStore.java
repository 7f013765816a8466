/*
 * Reads and writes strings and longs in one private SharedPreferences file, "jutrade_settings".
 */
package com.jalrario.trade.android.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own private preferences.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("jutrade_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, while a getString made right after already
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
