/*
 * React Native module exposed to JS as "JuSplashScreen". Showing the splash screen reports the
 * current activity as paused to ActivityLifecycleNotifier, and hiding it reports the activity as
 * resumed.
 */
package com.jalrario.trade.android.sdk.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jalrario.trade.android.sdk.react.ActivityLifecycleNotifier;

public class JuSplashScreenModule extends ReactContextBaseJavaModule {
    public JuSplashScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JuSplashScreen";
    }

    @ReactMethod
    public void show() {
        ActivityLifecycleNotifier.notifyPause(getCurrentActivity());
    }

    @ReactMethod
    public void hide() {
        ActivityLifecycleNotifier.notifyResume(getCurrentActivity());
    }
}
