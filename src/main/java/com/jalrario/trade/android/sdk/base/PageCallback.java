package com.jalrario.trade.android.sdk.base;

/**
 * Told of a page's load: start, finish and error.
 */
public interface PageCallback {
    void onPageStarted();

    void onPageFinished();

    void onReceivedError();
}
