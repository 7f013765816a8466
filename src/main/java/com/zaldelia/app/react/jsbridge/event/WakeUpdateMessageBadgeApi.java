/*
 * Bridge action that updates the message badge from page params. show_type and count are read from
 * the params JSON and stored in a RedPointModel, which goes to RedPointManager under the MESSAGE
 * key. A success or error envelope is then sent to the page's callback.
 */
package com.zaldelia.app.react.jsbridge.event;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zaldelia.app.data.RedPointManager;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.react.jsbridge.JsBridgeApi;
import com.zaldelia.app.react.jsbridge.JsResponse;

import com.common.runtime.error.util.log.trace.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：
 * 更新消息角标
 */
public class WakeUpdateMessageBadgeApi extends JsBridgeApi {
    /* api唯一标识key */
    public static final String KEY = "wake://event/updateMessageBadge";

    protected WakeUpdateMessageBadgeApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);

    }

    @Override
    public String action() {
        String result = "";
        // Without params no callback script is built, and an empty result is returned.
        if (!TextUtils.isEmpty(mParams)) {
            try {
                JSONObject params = new JSONObject(mParams);
                int showType = params.optInt("show_type");
                // Missing keys read as 0, so an absent count sets the badge count to the text 0.
                int count = params.optInt("count");
                RedPointModel redPointModel = new RedPointModel();
                redPointModel.setShowType(showType);
                redPointModel.setCount(String.valueOf(count));
                RedPointManager.notifyRedChange(RedPointManager.MESSAGE.getKey(), redPointModel);
                result = JsResponse.buildCallbackScript(mCallback, mFlag, JsResponse.success());
            } catch (JSONException e) {
                ErrorLogger.log(e);
                result = JsResponse.buildCallbackScript(mCallback, mFlag, JsResponse.errorWithMessage(e.getMessage()));
            }
        }
        return result;
    }
}
