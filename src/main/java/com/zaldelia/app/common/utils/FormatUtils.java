/*
 * Turns counts and byte sizes into short display strings.
 */
package com.zaldelia.app.common.utils;

import java.text.DecimalFormat;
import java.util.Locale;

public class FormatUtils {

    /**
     * 格式化数量，数量达到 1w 的显示为“1.2w”的形式
     *
     * @param count 数量
     */
    public static String formatNumber(int count) {
        if (count < 10000) {
            return String.valueOf(count);

        } else {
            // e.g. 12345 gives 1.2w, and the decimal separator follows the default locale.
            return String.format(Locale.getDefault(), "%.1fw", (float) count / 10000);

        }
    }

    public static String formatSize(long size) {
        long unit = 1024;
        if (size < 0) {
            return "0B";
        } else if (size / (unit * unit) > 0) {
            DecimalFormat df = new DecimalFormat("#.##");
            return df.format(size / (float) (unit * unit)) + "MB";
        } else if (size / unit > 0) {
            return (size / unit) + "KB";
        } else {
            return size + "B";
        }
    }

    public static String formatSizeUnitM(long size) {
        String formatSize;
        if (size <= 0) {
            formatSize = "0M";
        } else {
            formatSize = String.format(Locale.getDefault(), "%.1fM", size / 1024f / 1024f);
            // Tiny positive sizes that round to 0.0M are shown as 0M, the same as the size <= 0
            // case.
            if (formatSize.equals("0.0M")) {
                formatSize = "0M";
            }
        }
        return formatSize;
    }
}
