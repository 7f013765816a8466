package com.jalrario.trade.android.sdk.link;

/**
 * A blocking computation that {@link ApiClient} runs on a pool thread.
 */
public interface AsyncSource<DATA> extends Source<DATA> {
    DATA call() throws Exception;
}
