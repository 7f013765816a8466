package com.xiaoenai.router.params;

import android.net.Uri;

import org.json.JSONObject;

/**
 * Stand-in for the router library (not served): parameters held as a JSON object; a missing key,
 * or a value of another type that can't be converted, gives the default. toString is the JSON text.
 */
public class JsonParams implements Params {
    private final JSONObject json;

    public JsonParams(Uri uri, JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    @Override
    public String getString(String key, String defValue) {
        return json.has(key) && !json.isNull(key) ? json.optString(key, defValue) : defValue;
    }

    @Override
    public int getInt(String key, int defValue) {
        return json.optInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return json.optLong(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return json.optBoolean(key, defValue);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
