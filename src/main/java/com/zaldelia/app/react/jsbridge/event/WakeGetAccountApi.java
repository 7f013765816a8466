/*
 * Bridge action that answers the page's callback with the current account. For a non-visitor, the
 * account is serialized with fastjson and sent as the result; for a visitor, an error envelope
 * with not login is sent.
 */
package com.zaldelia.app.react.jsbridge.event;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.react.jsbridge.JsBridgeApi;
import com.zaldelia.app.react.jsbridge.JsResponse;

/**
 * 类描述：
 * 获取账号信息
 */
public class WakeGetAccountApi extends JsBridgeApi {
    /* api唯一标识key */
    public static final String KEY = "wake://event/getAccount";

    protected WakeGetAccountApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);

    }

    @Override
    public String action() {
        String script;
        if (!AccountManager.isVisitor()) {
            // successWithJsonResult parses this text again, so it has to serialize to a JSON
            // object.
            String userInfo = JSON.toJSONString(AccountManager.getAccount());
            script = JsResponse.buildCallbackScript(mCallback, mFlag, JsResponse.successWithJsonResult(userInfo));
        } else {
            script = JsResponse.buildCallbackScript(mCallback, mFlag, JsResponse.errorWithMessage("not login"));
        }
        return script;
    }
}
