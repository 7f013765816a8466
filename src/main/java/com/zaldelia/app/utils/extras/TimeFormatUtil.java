package com.zaldelia.app.utils.extras;

import java.util.Locale;

/**
 * Time texts for the video screens.
 */
public final class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    /**
     * Milliseconds as minutes and seconds, e.g. 75000 gives "01:15".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
