package com.app.support.runtime.exception.util.helper;

import com.common.runtime.error.util.log.trace.ErrorLogger;

/** Stand-in for the maker's exception helper (not served): a handled exception is logged. */
public final class ExceptionHelper {
    private ExceptionHelper() {
    }

    public static void handleException(Throwable throwable) {
        ErrorLogger.log(throwable);
    }
}
