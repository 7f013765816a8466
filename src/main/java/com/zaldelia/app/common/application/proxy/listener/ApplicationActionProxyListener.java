package com.zaldelia.app.common.application.proxy.listener;

import com.zaldelia.app.common.view.activity.BaseActivity;

/**
 * Callbacks for user and screen events, kept apart from the process lifecycle hooks in
 * ApplicationProxyListener.
 */
public interface ApplicationActionProxyListener {
    /**
     * Application的onCreate调用时的回调
     */
    void onApplicationCreate();

    /**
     * 展示Launcher页时的回调
     */
    void onLauncherShow();

    /**
     * Application创建后展示引导页时的回调函数
     */
    void onGuideShow();

    /**
     * 展示HomeActivity时的回调函数
     */
    void onHomeShow(BaseActivity activity);

    /**
     * 用户已经登录时的回调函数
     */
    void onLoginIn();

    /**
     * 用户退出登录时的回调函数
     */
    void onLoginOut();

    /**
     * 用户认证错误的回调函数
     *
     * @param message 错误信息
     */
    void onAuthFail(String message);

    /**
     * 用户主动退出App的回调函数
     */
    void onExit();

    /**
     * 用户信息更新后的回调函数
     */
    void onUserInfoUpdate();

    /**
     * uc config updated
     */
    void onUserConfigUpdate();

    /**
     * app config center updated
     */
    void onAppConfigCenterUpdate();
}
