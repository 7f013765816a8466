package com.jalrario.trade.android.sdk.async;

/**
 * Receives the parsed result of an asynchronous HTTP request, on the request's pool thread.
 */
public interface Emitter<DATA> {
    void onSuccess(DATA data);

    void onError(Exception exception);
}
