/*
 * Logs out through AliTradeManager, and execute always returns an empty string. The handler then
 * delivers a success or error callback script to the calling WebView or to the Promise stored on a
 * React Native view.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.jalrario.trade.android.sdk.R;
import com.jalrario.trade.android.sdk.ali.AliLoginHandler;
import com.jalrario.trade.android.sdk.ali.AliTradeManager;
import com.xiaoenai.library.log.core.Logger;

public class TbLogoutApi extends BaseApi {


    public TbLogoutApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String execute() {
        Logger.info("TbLogoutApi uri = {}", uri);
        logoutTaobao(callback, flag);
        return "";
    }

    private void logoutTaobao(final String callback, final String flag){
        AliTradeManager.getInstance().logout(new AliLoginHandler(){

            @Override
            public void onSuccess(int code) {
                super.onSuccess(code);
                deliverResult(ResponseUtil.callbackScript(callback, flag, ResponseUtil.success()));
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error("webView logoutTaobao onFailure code = {} msg = {} ", code, msg);
                // The error carries the handler's numeric code as well as its message.
                deliverResult(ResponseUtil.callbackScript(callback, flag, ResponseUtil.errorWithCode(code,msg)));
            }

        });
    }

    /**
     * Same delivery rules as in TbLoginApi: empty text is dropped, a WebView loads it, a React
     * Native view resolves the Promise under jutrade_action_tag_id, and other views get nothing.
     */
    private void deliverResult(String result){
        if (!TextUtils.isEmpty(result)) {
            if (actionView instanceof WebView) {
                ((WebView) actionView).loadUrl(result);
            } else if (actionView instanceof ReactRootView) {
                Object object = actionView.getTag(R.id.jutrade_action_tag_id);
                if (object != null && object instanceof Promise) {
                    ((Promise) object).resolve(result);
                }
            }
        }
    }
}
