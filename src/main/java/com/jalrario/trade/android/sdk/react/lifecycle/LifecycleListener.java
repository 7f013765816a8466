package com.jalrario.trade.android.sdk.react.lifecycle;

/**
 * Implemented by an activity that shows or hides its splash view on request.
 */
public interface LifecycleListener {
    void showSplashView();
    void hideSplashView();
}
