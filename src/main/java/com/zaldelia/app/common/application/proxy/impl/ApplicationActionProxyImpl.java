/*
 * Reacts to app-level user events for the BaseApplication it was built with. Both login and logout
 * call PushFacade.restoreRegistrationId with that application, and onHomeShow records that the
 * home screen has been shown. All other callbacks have empty bodies and do nothing.
 */
package com.zaldelia.app.common.application.proxy.impl;

import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.push.PushFacade;

public class ApplicationActionProxyImpl implements ApplicationActionProxyListener {

    private final BaseApplication mApplication;
    /**
     * Starts false and turns true on the first onHomeShow call; no shown code sets it back to
     * false.
     */
    private boolean hasShowHome;

    public ApplicationActionProxyImpl(BaseApplication application) {
        this.mApplication = application;
    }

    @Override
    public void onApplicationCreate() {
    }

    @Override
    public void onLauncherShow() {
    }

    @Override
    public void onGuideShow() {

    }

    @Override
    public void onHomeShow(final BaseActivity activity) {
        if (!hasShowHome) {
            hasShowHome = true;
        }
    }

    @Override
    public void onLoginIn() {
        PushFacade.restoreRegistrationId(mApplication);
    }

    @Override
    public void onLoginOut() {
        // Logout makes the same call as login, so the step runs on both sign-in transitions.
        PushFacade.restoreRegistrationId(mApplication);
    }

    @Override
    public void onAuthFail(String message) {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void onUserInfoUpdate() {

    }

    @Override
    public void onUserConfigUpdate() {

    }

    @Override
    public void onAppConfigCenterUpdate() {

    }
}
