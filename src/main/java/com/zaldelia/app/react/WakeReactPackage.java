/*
 * Extends the inherited package by appending two native modules, the bridge module and the splash
 * screen module, to the list the parent builds. Both are created with the same React application
 * context.
 */
package com.zaldelia.app.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zaldelia.app.react.module.WakeReactBridgeModule;
import com.zaldelia.app.react.module.WakeSplashScreenModule;
import com.jalrario.trade.android.sdk.react.JuReactPackage;

import java.util.List;

public class WakeReactPackage extends JuReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = super.createNativeModules(reactContext);
        // Added after the inherited modules, which keep their order.
        modules.add(new WakeReactBridgeModule(reactContext));
        modules.add(new WakeSplashScreenModule(reactContext));
        return modules;
    }
}
