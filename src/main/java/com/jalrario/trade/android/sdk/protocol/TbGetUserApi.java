/*
 * Reports the current login session's nick, avatar URL, open id and open sid through a success
 * callback, or returns an error callback when not logged in.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.view.View;

import com.ali.auth.third.core.model.Session;
import com.jalrario.trade.android.sdk.ali.AliTradeManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TbGetUserApi extends BaseApi {

    public TbGetUserApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String execute() {
        return getUserInfo(callback, flag);
    }

    private String getUserInfo(final String callback, final String flag){
        String result = "";
        if(AliTradeManager.getInstance().isLogin()){
            Session session = AliTradeManager.getInstance().getSession();
            // When logged in but the session is null, the method returns an empty string and sends
            // no callback.
            if(session != null){
                JSONObject resultObject = new JSONObject();
                try {
                    // JSONObject.put drops null values, so the reply carries only the session
                    // fields that are set.
                    resultObject.put("nick", session.nick);
                    resultObject.put("avatar", session.avatarUrl);
                    resultObject.put("open_id", session.openId);
                    resultObject.put("open_sid", session.openSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result = ResponseUtil.callbackScript(callback,flag, ResponseUtil.successWithData(resultObject));
            }
        }else {
            result = ResponseUtil.callbackScript(callback, flag, ResponseUtil.error("not login in taobao"));
        }
        return result;
    }
}
