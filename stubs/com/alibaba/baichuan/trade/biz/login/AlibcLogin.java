package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

/**
 * Stand-in for Baichuan's Taobao sign-in (not served; a sign-in service is not rebuilt). It signs
 * nobody in: showLogin always fails, logout always succeeds, and the session is empty.
 */
public class AlibcLogin {
    public static final int CODE_UNAVAILABLE = -1;
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public Session getSession() {
        return new Session();
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(CODE_UNAVAILABLE, "淘宝登录不可用");
        }
    }

    public void logout(AlibcLoginCallback callback) {
        if (callback != null) {
            callback.onSuccess(0);
        }
    }
}
