package com.jalrario.trade.android.sdk.react.lifecycle;

public interface LifecycleListener {
    void onPause2();
    void onResume2();
}
