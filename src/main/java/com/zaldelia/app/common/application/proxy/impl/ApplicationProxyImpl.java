/*
 * Implements the application lifecycle callbacks (create with process name, terminate, low memory,
 * trim memory, configuration change) with empty bodies, holding the BaseApplication it was given.
 */
package com.zaldelia.app.common.application.proxy.impl;

import android.content.res.Configuration;

import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.application.proxy.listener.ApplicationProxyListener;

public class ApplicationProxyImpl implements ApplicationProxyListener {
    private final BaseApplication mApplication;

    public ApplicationProxyImpl(BaseApplication application) {
        this.mApplication = application;
    }

    @Override
    public void onCreate(String processName) {

    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }
}
