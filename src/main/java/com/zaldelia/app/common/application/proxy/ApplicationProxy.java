/*
 * Relays the application's lifecycle callbacks (process name on create, terminate, low memory,
 * trim level and configuration change) to one listener, passing each argument through unchanged.
 * Each method reads the listener field at call time, so setting null stops forwarding.
 */
package com.zaldelia.app.common.application.proxy;

import android.content.res.Configuration;

import com.zaldelia.app.common.application.proxy.listener.ApplicationProxyListener;

/**
 * Forwards the application's lifecycle calls to its listener; calls before setListener are dropped.
 */
public class ApplicationProxy {

    private ApplicationProxyListener listener;

    public void setListener(ApplicationProxyListener listener) {
        this.listener = listener;
    }

    public void onCreate(String processName) {
        if (listener != null) {
            listener.onCreate(processName);
        }
    }

    public void onTerminate() {
        if (listener != null) {
            listener.onTerminate();
        }
    }

    public void onLowMemory() {
        if (listener != null) {
            listener.onLowMemory();
        }
    }

    /**
     * The level is passed on as given; the proxy neither checks nor maps it.
     */
    public void onTrimMemory(int level) {
        if (listener != null) {
            listener.onTrimMemory(level);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (listener != null) {
            listener.onConfigurationChanged(configuration);
        }
    }
}
