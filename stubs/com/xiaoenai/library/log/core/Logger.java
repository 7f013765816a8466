package com.xiaoenai.library.log.core;

import android.util.Log;

/**
 * Stand-in for the maker's log library (not served): the one Logger that every file's import
 * points at. Messages use "{}" placeholders and go to android.util.Log at the level and with
 * the console switch that {@link LogConfig#apply} set. The boolean-first forms add the caller's
 * class and line to the message.
 */
public final class Logger {
    private static final String TAG = "App";

    private Logger() {
    }

    public static void log(String format, Object... args) {
        write(Log.DEBUG, false, null, format, args);
    }

    public static void log(boolean withCaller, String format, Object... args) {
        write(Log.DEBUG, withCaller, null, format, args);
    }

    public static void debug(String format, Object... args) {
        write(Log.DEBUG, false, null, format, args);
    }

    public static void info(String format, Object... args) {
        write(Log.INFO, false, null, format, args);
    }

    public static void warn(String format, Object... args) {
        write(Log.WARN, false, null, format, args);
    }

    public static void error(String format, Object... args) {
        write(Log.ERROR, false, null, format, args);
    }

    public static void error(boolean withCaller, String format, Object... args) {
        write(Log.ERROR, withCaller, null, format, args);
    }

    public static void error(Throwable throwable, String format, Object... args) {
        write(Log.ERROR, false, throwable, format, args);
    }

    public static void logError(boolean withCaller, String format, Object... args) {
        write(Log.ERROR, withCaller, null, format, args);
    }

    public static void json(org.json.JSONObject json) {
        write(Log.DEBUG, false, null, "{}", json);
    }

    public static void dump(org.json.JSONObject json) {
        write(Log.DEBUG, false, null, "{}", json);
    }

    /** "a {} c {}" with ("b", 1) gives "a b c 1"; placeholders past the arguments stay. */
    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        int used = 0;
        int at;
        while (args != null && used < args.length && (at = format.indexOf("{}", from)) >= 0) {
            out.append(format, from, at).append(args[used++]);
            from = at + 2;
        }
        return out.append(format.substring(from)).toString();
    }

    private static void write(int level, boolean withCaller, Throwable throwable, String format, Object... args) {
        if (!LogConfig.console || level < LogConfig.level) {
            return;
        }
        String message = format(format, args);
        if (withCaller) {
            StackTraceElement caller = new Throwable().getStackTrace()[2];
            message = caller.getClassName() + ":" + caller.getLineNumber() + " " + message;
        }
        if (throwable != null) {
            message = message + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(level, TAG, message);
    }
}
