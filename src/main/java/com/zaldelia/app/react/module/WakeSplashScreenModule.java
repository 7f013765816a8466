/*
 * React Native module registered as "WakeSplashScreen" whose show and hide calls pass the current
 * activity to SplashViewDispatcher, letting JavaScript control the splash view.
 */
package com.zaldelia.app.react.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.zaldelia.app.react.SplashViewDispatcher;

public class WakeSplashScreenModule extends ReactContextBaseJavaModule {

    public WakeSplashScreenModule(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WakeSplashScreen";
    }

    @ReactMethod
    public void show() {
        // The activity is read at call time and may be null when none is current.
        SplashViewDispatcher.showSplash(getCurrentActivity());
    }

    @ReactMethod
    public void hide() {
        SplashViewDispatcher.hideSplash(getCurrentActivity());
    }

}
