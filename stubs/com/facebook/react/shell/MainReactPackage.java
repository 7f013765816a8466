package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Provider;

/**
 * Stand-in for React Native's main package. Of the stock modules only the image module is stood
 * in; its native modules are made from {@link #getNativeModules}' specs.
 */
public class MainReactPackage implements ReactPackage {

    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        List<ModuleSpec> specs = new ArrayList<>();
        specs.add(ModuleSpec.nativeModuleSpec(FrescoModule.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                // No Fresco configuration is passed, unlike React Native, which hands the
                // MainPackageConfig's one to FrescoModule.
                return new FrescoModule(context);
            }
        }));
        return specs;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        for (ModuleSpec spec : getNativeModules(reactContext)) {
            modules.add(spec.getProvider().get());
        }
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Empty, unlike React Native's main package, which gives its stock view managers.
        return Collections.emptyList();
    }
}
