package com.jalrario.trade.android.sdk.link;

/**
 * Told on the main thread when a node starts and when it ends. The sender is the node.
 */
public interface Listener<DATA> {
    void onStart(Object sender);

    void onResult(Object sender, ResultStatus status, Exception exception, DATA data);
}
