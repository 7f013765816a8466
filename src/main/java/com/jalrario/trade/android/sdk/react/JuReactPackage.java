/*
 * Registers this SDK's native modules with React Native: the bridge module and the splash screen
 * module, each created for the given application context. It supplies no view managers, because
 * getViewManagers returns an empty list and createViewManagers returns early on it.
 */
package com.jalrario.trade.android.sdk.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.jalrario.trade.android.sdk.react.module.JuReactBridgeModule;
import com.jalrario.trade.android.sdk.react.module.JuSplashScreenModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JuReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new JuReactBridgeModule(reactContext));
        modules.add(new JuSplashScreenModule(reactContext));

        return modules;
    }

    /**
     * Specs added here would make createViewManagers build each manager through the spec's
     * provider.
     */
    private List<ModuleSpec> getViewManagers(ReactApplicationContext context) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ModuleSpec> viewManagerSpecs = getViewManagers(reactContext);
        if (viewManagerSpecs.isEmpty()) {
            return Collections.emptyList();
        }

        List<ViewManager> viewManagers = new ArrayList<>();
        for (ModuleSpec spec : viewManagerSpecs) {
            // The cast requires each spec's provider to yield a ViewManager.
            viewManagers.add((ViewManager) spec.getProvider().get());
        }
        return viewManagers;
    }

}
