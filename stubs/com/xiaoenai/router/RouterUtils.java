package com.xiaoenai.router;

import android.net.Uri;

/** Stand-in for the router library (not served): route matching helpers. */
public final class RouterUtils {
    private RouterUtils() {
    }

    /** Host and path of the link without leading or trailing '/': wake://router/video/detail?x -> router/video/detail. */
    public static String getHostPath(Uri uri) {
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        String hostPath = host + path;
        int start = 0;
        int end = hostPath.length();
        while (start < end && hostPath.charAt(start) == '/') start++;
        while (end > start && hostPath.charAt(end - 1) == '/') end--;
        return hostPath.substring(start, end);
    }

    public static boolean contains(String[] paths, String path) {
        for (String p : paths) {
            if (p.equals(path)) return true;
        }
        return false;
    }
}
