package com.jalrario.trade.android.sdk.ali;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.xiaoenai.library.log.core.Logger;

/**
 * The SDK's one door to Baichuan: its set-up, the Taobao login (authorisation) and its cart and
 * order pages.
 */
public class AliTradeManager {
    private static final AliTradeManager INSTANCE = new AliTradeManager();

    private boolean initialized;

    public static AliTradeManager getInstance() {
        return INSTANCE;
    }

    /** Called more than once (at init and after the config loads); sets Baichuan up only once. */
    public synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        AlibcTradeSDK.asyncInit(application, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Logger.debug("AlibcTradeSDK init success");
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error("AlibcTradeSDK init failure code = {} msg = {}", code, msg);
                initialized = false;
            }
        });
    }

    /** Authorised means signed in to Taobao through Baichuan. */
    public boolean isAuthorized() {
        return isLogin();
    }

    public boolean isLogin() {
        return AlibcLogin.getInstance().isLogin();
    }

    public Session getSession() {
        return AlibcLogin.getInstance().getSession();
    }

    public void showLogin(AliLoginHandler handler) {
        AlibcLogin.getInstance().showLogin(handler);
    }

    public void logout(AliLoginHandler handler) {
        AlibcLogin.getInstance().logout(handler);
    }

    public void openTradePage(Activity activity, AlibcTradeCallback callback) {
        showOrders(activity, callback);
    }

    public void showCart(Activity activity, AlibcTradeCallback callback) {
        show(activity, new AlibcMyCartsPage(), callback);
    }

    public void showOrders(Activity activity, AlibcTradeCallback callback) {
        show(activity, new AlibcMyOrdersPage(), callback);
    }

    private void show(Activity activity, AlibcBasePage page, AlibcTradeCallback callback) {
        AlibcTrade.show(activity, page, buildShowParams(0), null, null,
            callback != null ? callback : new AliTradeCallback());
    }

    /** The login opens no page of its own here, so no result is waiting for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult requestCode = {} resultCode = {}", requestCode, resultCode);
    }

    /** open_type 2 and above shows the page in H5; 1 hands it to the Taobao app; others decide. */
    public static AlibcShowParams buildShowParams(int openType) {
        OpenType type = openType >= 2 ? OpenType.H5 : openType == 1 ? OpenType.Native : OpenType.Auto;
        return new AlibcShowParams(type, false);
    }
}
