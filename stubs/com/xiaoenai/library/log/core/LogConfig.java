package com.xiaoenai.library.log.core;

/**
 * Stand-in for the maker's log library (not served): the level and console switch that
 * {@link Logger} honours, set by App through {@link #apply}.
 */
public final class LogConfig {
    static int level = android.util.Log.VERBOSE;
    static boolean console = true;

    final int configLevel;
    final boolean configConsole;

    public LogConfig(int level, boolean console) {
        this.configLevel = level;
        this.configConsole = console;
    }

    public static void apply(LogConfig config) {
        level = config.configLevel;
        console = config.configConsole;
    }
}
