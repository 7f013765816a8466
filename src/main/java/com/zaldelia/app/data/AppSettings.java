/*
 * Static wrapper over a private SharedPreferences file named "AppSettings", giving typed get, set
 * and remove by key. init must receive a Context before any other call, since every method reads
 * through it and throws NullPointerException while it is null. Setters and remove use apply, so
 * the change is visible in memory at once and written to disk in the background; clear uses commit
 * and blocks until the file is written.
 */
package com.zaldelia.app.data;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSettings {
    public static final String KEY_UPDATE_INFO_JSON = "update_info_json";
    public static final String KEY_STRING_UPDATE_FORMAT_DATE = "key_string_update_format_date";
    /**
     * The stored key is this exact string, final quote included, so other code must use the
     * constant rather than retype the key.
     */
    public static final String KEY_NOTIFICATION_SWITCH_IS_OPEN = "key_notification_switch_is_open'";

    private static final String PREFS_NAME = "AppSettings";

    /**
     * Set by init and kept for the life of the process.
     */
    private static Context staticContext;

    public static void init(Context context) {
        staticContext = context;
    }

    public static void setBoolean(String key, boolean value) {
        // Android returns the same SharedPreferences object for a given name, so fetching it on
        // every call reuses one instance.
        SharedPreferences prefs = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setString(String key, String value) {
        SharedPreferences prefs = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void setInt(String key, int value) {
        SharedPreferences prefs = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key is missing; a value stored under the key with another type
     * makes SharedPreferences throw ClassCastException, and the same holds for the other getters.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences prefs = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static void remove(String key) {
        SharedPreferences prefs = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void setLong(String key, long value) {
        SharedPreferences prefs = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences prefs = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public static void clear() {
        // Removes every key in this file, including the ones named by the constants above.
        SharedPreferences preferences = staticContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
    }
}
