package com.xiaoenai.library.log.core.impl.config;

import com.xiaoenai.library.log.core.LogConfig;

/** Stand-in for the maker's log library (not served): builds the {@link LogConfig} that App applies. */
public class LogConfigBuilder {
    private int level = android.util.Log.VERBOSE;
    private boolean console = true;

    public LogConfigBuilder level(int level) {
        this.level = level;
        return this;
    }

    /** The level and the console switch decide what is written; the debug switch adds nothing here. */
    public LogConfigBuilder debug(boolean debug) {
        return this;
    }

    public LogConfigBuilder console(boolean console) {
        this.console = console;
        return this;
    }

    public LogConfig build() {
        return new LogConfig(level, console);
    }
}
