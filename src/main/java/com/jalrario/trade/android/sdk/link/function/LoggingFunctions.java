/*
 * Decorates a ThrowingFunction so each call is logged under a caller-chosen tag. wrap builds the
 * private wrapper, and its apply runs the delegate and logs the input together with either the
 * return value or the exception.
 */
package com.jalrario.trade.android.sdk.link.function;

import com.xiaoenai.library.log.core.Logger;

public class LoggingFunctions {

    private static class LoggingFunction<T, R> implements ThrowingFunction<T, R> {
        private final String tag;
        private ThrowingFunction<T, R> delegate;

        public LoggingFunction(String tag, ThrowingFunction<T, R> delegate) {
            this.tag = tag;
            this.delegate = delegate;

        }

        @Override
        public R apply(T data) throws Exception {
            try {
                final R r = delegate.apply(data);
                Logger.debug("{} {} [param data]={} return={}",tag, "LogFunc1",data,r);
                return r;
            } catch (Exception e) {
                Logger.error("{} {} [param data]={} throw exception={}",tag, "LogFunc1",data,e);
                // The same exception is rethrown after logging, so callers see the delegate's
                // failure unchanged.
                throw e;
            }
        }
    }

    public static <T, R> ThrowingFunction<T, R> wrap(String tag, ThrowingFunction<T, R> delegate) {
        return new LoggingFunction<>(tag, delegate);
    }
}
