/*
 * Exposes the same native modules as JuMainReactPackage, returned in a fresh ArrayList so the
 * caller gets a separate, changeable copy of the list.
 */
package com.zaldelia.app.react.module;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.jalrario.trade.android.sdk.react.module.JuMainReactPackage;

import java.util.ArrayList;
import java.util.List;

public class WakeMainReactPackage extends JuMainReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext reactContext) {
        return new ArrayList<>(super.getNativeModules(reactContext));
    }
}
