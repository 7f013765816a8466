package com.xiaoenai.router.params;

/** Stand-in for the router library (not served): a link's parameters, each read with a default. */
public interface Params {
    String getString(String key, String defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    boolean getBoolean(String key, boolean defValue);
}
