/*
 * Customizes the inherited React Native host: it appends the SQLite plugin package to the parent's
 * package list, turns developer support off, and uses the parent's JS bundle file unchanged.
 */
package com.zaldelia.app.react;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.jalrario.trade.android.sdk.react.JuReactNativeHost;

import java.util.List;

import javax.annotation.Nullable;

import org.pgsqlite.SQLitePluginPackage;

public class WakeReactNativeHost extends JuReactNativeHost {

    public WakeReactNativeHost(Application application) {
        super(application);
    }

    @Override
    protected List<ReactPackage> getPackages() {

        List<ReactPackage> packageList = super.getPackages();
        // Appends to the list the parent returns, so the SQLite package comes after the inherited
        // packages.
        packageList.add(new SQLitePluginPackage());

        return packageList;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        return super.getJSBundleFile();
    }
}
