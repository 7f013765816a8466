package com.common.runtime.error.util.log.trace;

import android.util.Log;

/** Stand-in for the maker's error log library (not served): writes a caught Throwable to the log. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        Log.e("ErrorLogger", String.valueOf(throwable), throwable);
    }

    public static void printStackTrace(Throwable throwable) {
        log(throwable);
    }
}
