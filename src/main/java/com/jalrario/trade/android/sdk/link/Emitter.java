package com.jalrario.trade.android.sdk.link;

/**
 * Receives the result of a {@link LinkNode}, from any thread.
 */
public interface Emitter<DATA> {
    void onNext(DATA data);

    void onError(Exception exception);
}
