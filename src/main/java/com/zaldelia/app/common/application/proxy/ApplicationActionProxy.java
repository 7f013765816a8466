/*
 * Relays app-level events to one replaceable listener. Each public method reads the listener field
 * at call time and, when it is set, calls the listener method of the same name with the same
 * argument. There is a single slot, so a second setListener replaces the first, and setting null
 * stops all forwarding again.
 */
package com.zaldelia.app.common.application.proxy;

import com.zaldelia.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.zaldelia.app.common.view.activity.BaseActivity;

/**
 * Forwards the app's own events (start, launcher, home, login, logout) to its listener; calls
 * before setListener are dropped.
 */
public class ApplicationActionProxy {

    private ApplicationActionProxyListener listener;

    public void setListener(ApplicationActionProxyListener listener) {
        this.listener = listener;
    }

    public void onApplicationCreate() {
        if (listener != null) {
            listener.onApplicationCreate();
        }
    }

    public void onLauncherShow() {
        if (listener != null) {
            listener.onLauncherShow();
        }
    }

    public void onHomeShow(BaseActivity activity) {
        if (listener != null) {
            listener.onHomeShow(activity);
        }
    }

    public void onLoginIn() {
        if (listener != null) {
            listener.onLoginIn();
        }
    }

    public void onLoginOut() {
        if (listener != null) {
            listener.onLoginOut();
        }
    }
}
