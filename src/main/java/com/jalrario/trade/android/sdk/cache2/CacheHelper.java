package com.jalrario.trade.android.sdk.cache2;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public final class CacheHelper {

    private static Context appContext;
    private static File cacheDir;

    public static void init(Context applicationContext) {
        appContext = applicationContext;
        cacheDir = new File(applicationContext.getCacheDir(), "jutrade");
    }

    private static com.jalrario.trade.android.sdk.cache2.DiskCache getCache() {
        return com.jalrario.trade.android.sdk.cache2.DiskCache.getInstance(appContext, cacheDir, 20000000, 50);
    }

    public static File putStream(String key, InputStream is) {
        return getCache().putStream(key, is);
    }

    public static void putString(String key, String value) {
        getCache().putString(key, value);
    }

    /**
     * @param key
     * @return string from cache or NULL if request key not found
     */
    public static String getString(String key) {
        return getCache().getString(key);
    }

    /**
     * <br/><font color="red"><b>NOTE:</b></font> Unlike <code>getString(String key)</code>,
     * file can be returned regardless of its expiration status.
     *
     * @param key
     * @return a file subject to retrieval.
     */
    public static File getFile(String key) {
        return getCache().getFile(key);
    }
}
