/*
 * Handles a login request. When already logged in, it returns the session details at once;
 * otherwise it opens the login UI, and the answer arrives later through deliverResult. On success,
 * the caller receives the redirectURL or tpl_redirect_url from the original URI, or, if neither is
 * present, the session details in a callback script. On failure, it gets an error with the login
 * code and message.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.ali.auth.third.core.model.Session;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Promise;
import com.jalrario.trade.android.sdk.R;
import com.jalrario.trade.android.sdk.ali.AliLoginHandler;
import com.jalrario.trade.android.sdk.ali.AliTradeManager;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TbLoginApi extends BaseApi {

    public TbLoginApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    /**
     * An empty return means the reply will come from the login handler instead, not that nothing
     * happened.
     */
    @Override
    public String execute() {
        String result = "";
        Logger.info("TbLoginApi uri = {}", uri);
        if (!AliTradeManager.getInstance().isLogin()) {
            loginTaobao(uri,callback,flag);
        } else {
            result = getSessionResult(callback,flag);
        }
        return result;
    }

    /**
     * The isLogin check is repeated because this method also builds the error case. A logged-in
     * state with a null session returns an empty string.
     */
    private String getSessionResult(String callback, String flag){
        String result = "";
        if(AliTradeManager.getInstance().isLogin()){
            Session session = AliTradeManager.getInstance().getSession();
            if(session != null){
                JSONObject resultObject = new JSONObject();
                try {
                    resultObject.put("nick", session.nick);
                    resultObject.put("avatar", session.avatarUrl);
                    resultObject.put("open_id", session.openId);
                    resultObject.put("open_sid", session.openSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = ResponseUtil.callbackScript(callback,flag, ResponseUtil.successWithData(resultObject));
            }
        }else{
            result = ResponseUtil.callbackScript(callback,flag, ResponseUtil.error("not login in taobao"));
        }
        return result;
    }


    private void loginTaobao(final String url, final String callback, final String flag) {
        AliTradeManager.getInstance().showLogin(new AliLoginHandler() {
            @Override
            public void onSuccess(int code) {
                Logger.log(true, "webView loginTaobao onSuccess");
                Uri uriParams = Uri.parse(url);
                String redirectUrl = uriParams.getQueryParameter("redirectURL");
                if (TextUtils.isEmpty(redirectUrl)) {
                    redirectUrl = uriParams.getQueryParameter("tpl_redirect_url");
                }
                if (!TextUtils.isEmpty(redirectUrl)) {
                    Logger.info("redirectURL :{}", redirectUrl);
                    // The redirect URL itself is delivered. A WebView navigates to it, and a React
                    // Native caller receives it as the promise value.
                    deliverResult(redirectUrl);
                    if (actionView != null && actionView instanceof WebView){
                        // History is cleared 500 ms after the redirect load is issued, through the
                        // view's message queue.
                        actionView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            ((WebView)actionView).clearHistory();
                            }
                        },500);
                    }
                } else {
                    Session session = AliTradeManager.getInstance().getSession();
                    JSONObject resultObject = new JSONObject();
                    // Without a session, the success payload is an empty object rather than an
                    // error.
                    if(session != null){
                        try {
                            resultObject.put("nick", session.nick);
                            resultObject.put("avatar", session.avatarUrl);
                            resultObject.put("open_id", session.openId);
                            resultObject.put("open_sid", session.openSid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    deliverResult(ResponseUtil.callbackScript(callback, flag, ResponseUtil.successWithData(resultObject)));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error("loginTaobao onFailure code = {} msg = {} ", code, msg);
                deliverResult(ResponseUtil.callbackScript(callback, flag, ResponseUtil.errorWithCode(code,msg)));
            }

        });
    }

    /**
     * Empty strings are ignored. Any other action view type, or a React Native view without a
     * Promise under jutrade_action_tag_id, drops the result.
     */
    private void deliverResult(String result) {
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
