package com.jalrario.trade.android.sdk.react.codepush;

/**
 * Receives a new bundle's path on success, or the failure.
 */
public interface CodePushListener {
    void onUpdateReady(String bundlePath);
    void onUpdateError(Exception e);
}
