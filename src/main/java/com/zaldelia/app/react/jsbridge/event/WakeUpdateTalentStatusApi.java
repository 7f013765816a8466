/*
 * Bridge action that stores a talent status sent by the page. talenter_status is read from the
 * params JSON and passed to AccountManager.updateTalentStatus. A success envelope goes to the
 * page's callback, or an error envelope with the parse message if the params are not valid JSON.
 */
package com.zaldelia.app.react.jsbridge.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.react.jsbridge.JsBridgeApi;
import com.zaldelia.app.react.jsbridge.JsResponse;

import com.common.runtime.error.util.log.trace.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：
 * 更新达人状态
 */
public class WakeUpdateTalentStatusApi extends JsBridgeApi {
    /* api唯一标识key */
    public static final String KEY = "wake://event/updateTalentStatus";

    protected WakeUpdateTalentStatusApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);

    }

    @Override
    public String action() {
        String result = "";
        if (!TextUtils.isEmpty(mParams)) {
            try {
                JSONObject params = new JSONObject(mParams);
                // A missing or non-numeric talenter_status reads as 0 and is stored as 0.
                int status = params.optInt("talenter_status");
                AccountManager.updateTalentStatus(status);
                result = JsResponse.buildCallbackScript(mCallback, mFlag, JsResponse.success());
            } catch (JSONException e) {
                ErrorLogger.log(e);
                result = JsResponse.buildCallbackScript(mCallback, mFlag, JsResponse.errorWithMessage(e.getMessage()));
            }
        }
        return result;
    }
}
