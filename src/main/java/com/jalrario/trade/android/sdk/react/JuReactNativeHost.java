package com.jalrario.trade.android.sdk.react;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.jalrario.trade.android.sdk.react.codepush.CodePush;
import com.jalrario.trade.android.sdk.react.module.JuMainReactPackage;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * The trade SDK's React Native host: the main package (with its Fresco module) and the SDK's own
 * package, running the bundle that CodePush keeps.
 */
public class JuReactNativeHost extends ReactNativeHost {

    public JuReactNativeHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    /** A new mutable list each time, so that a host app can add its own packages. */
    @Override
    protected List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new JuMainReactPackage());
        packages.add(new JuReactPackage());
        return packages;
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        return CodePush.getInstance().getJSBundleFile();
    }
}
