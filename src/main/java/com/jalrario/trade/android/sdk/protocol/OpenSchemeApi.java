/*
 * Starts whatever activity handles the "url" from the params JSON by setting it as an intent's
 * data, with no action set. The result is reported through a callback script.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenSchemeApi extends BaseApi {

    public OpenSchemeApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String execute() {
        return openScheme(params, callback, flag);
    }

    private String openScheme(String params, String callBack, String flag) {
        String result = "";
        // Empty params, no action view, or an empty url each return an empty string with no
        // callback.
        if (!TextUtils.isEmpty(params) && actionView != null) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                String url = paramsJson.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try {
                        actionView.getContext().startActivity(intent);
                        result = ResponseUtil.callbackScript(callBack, flag, ResponseUtil.success());
                    } catch (Exception e) {
                        result = ResponseUtil.callbackScript(callBack, flag, ResponseUtil.error(""));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = ResponseUtil.callbackScript(callBack, flag, ResponseUtil.error(e.getMessage()));
            }
        }
        return result;
    }

}
