/*
 * Fallback helpers that CacheEntry uses to read content with a default.
 */
package com.zaldelia.app.utils.cache;

import android.text.TextUtils;

class CacheUtils {
    public static String valueOrDefault(String content, String defaultValue) {
        return content != null ? content : defaultValue;
    }

    public static long parseLongOrDefault(String content, long defaultValue) {
        // Null or empty text skips parsing. Text that fails to parse, such as "12a", throws; the
        // stack trace is printed and the default is returned.
        if (!TextUtils.isEmpty(content)) {
            try {
                defaultValue = Long.valueOf(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
