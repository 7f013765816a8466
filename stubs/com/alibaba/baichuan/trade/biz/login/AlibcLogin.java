package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

/**
 * Stand-in for Baichuan's Taobao sign-in (not served; a sign-in service is not rebuilt). There is no
 * Taobao here, so showLogin signs in one local Taobao user of the stand-in's own and answers
 * onSuccess; isLogin and getSession give that user until logout clears it (the session is then empty).
 */
public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session != null ? session : new Session();
    }

    public void showLogin(AlibcLoginCallback callback) {
        session = new Session();
        session.nick = "本机淘宝用户";
        session.openId = "standin-taobao-user";
        if (callback != null) {
            callback.onSuccess(0);
        }
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        if (callback != null) {
            callback.onSuccess(0);
        }
    }
}
