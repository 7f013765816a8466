/*
 * Extends React Native's main package so that its stock FrescoModule is replaced by
 * JuFrescoModule, passing any Fresco config from the package config.
 */
package com.jalrario.trade.android.sdk.react.module;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.react.shell.MainPackageConfig;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

public class JuMainReactPackage extends MainReactPackage {

    private MainPackageConfig mConfig;

    public JuMainReactPackage() {}

    public JuMainReactPackage(MainPackageConfig config) {
        mConfig = config;
    }

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        // The inherited specs are copied into a new ArrayList so one can be removed and another
        // added.
        List<ModuleSpec> moduleSpecs = new ArrayList<>(super.getNativeModules(context));
        //替换RN中的fresco
        for (ModuleSpec moduleSpec : moduleSpecs) {
            // Specs are matched by simple class name. The loop stops right after the removal,
            // because continuing the for-each over a changed list would throw
            // ConcurrentModificationException.
            if (moduleSpec.getType().getSimpleName().equals(FrescoModule.class.getSimpleName())) {
                moduleSpecs.remove(moduleSpec);
                break;
            }
        }
        // The provider builds the module lazily, creating a new JuFrescoModule on each get call.
        moduleSpecs.add(
                ModuleSpec.nativeModuleSpec(
                        JuFrescoModule.class,
                        new Provider<NativeModule>() {
                            @Override
                            public NativeModule get() {
                                return createFrescoModule();
                            }

                            public NativeModule createFrescoModule() {
                                return new JuFrescoModule(
                                        context,
                                        true,
                                        mConfig != null ? mConfig.getFrescoConfig() : null
                                );
                            }
                        }
                )
        );
        return moduleSpecs;
    }
}
