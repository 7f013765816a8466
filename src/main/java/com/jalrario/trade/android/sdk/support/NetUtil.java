/*
 * Small network helpers: one classifies HTTP status codes, and the other does a loose dotted IPv4
 * syntax check.
 */
package com.jalrario.trade.android.sdk.support;

public class NetUtil {

    /**
     * 是否客户端错误
     */
    public static boolean isClientError(int responseCode) {
        // True only for 400-499, for example 404/100 == 4. Zero and negative codes are excluded.
        return responseCode > 0 && responseCode / 100 == 4;
    }

    /**
     * 粗略校验 IPv4 地址格式
     */
    public static boolean isValidIpv4(final String ip) {
        if (ip == null)
            return false;
        // 7 and 15 are the shortest and longest dotted-quad lengths; '-' is rejected because
        // parseInt would accept negative octets.
        if (ip.length() < 7 || ip.length() > 15 || ip.contains("-"))
            return false;
        try {
            // Only segments bounded by dots that are actually found get parsed. An empty or
            // non-numeric segment throws and yields false.
            int x = ip.indexOf('.');
            if (x != -1 && Integer.parseInt(ip.substring(0, x)) > 255)
                return false;
            int y = ip.indexOf('.', x + 1);
            if (y != -1 && Integer.parseInt(ip.substring(x + 1, y)) > 255)
                return false;
            int z = ip.indexOf('.', y + 1);
            // The last segment and a trailing dot are checked only when a third dot exists.
            if (z != -1 && (Integer.parseInt(ip.substring(y + 1, z)) > 255 || Integer.parseInt(ip.substring(z + 1)) > 255
                    || ip.charAt(ip.length() - 1) == '.'))
                return false;
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
