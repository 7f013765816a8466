/*
 * Opens the "url" from the params JSON with an ACTION_VIEW intent so another activity can handle
 * it. The outcome is reported through a callback script.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenOuterApi extends BaseApi {

    public OpenOuterApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String execute() {
        return openExternalUrl(params, callback, flag);
    }


    private String openExternalUrl(String params, String callBack, String flag) {
        String result = "";
        // With empty params or no action view, the method returns an empty string and sends no
        // callback.
        if (!TextUtils.isEmpty(params) && actionView != null) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                // optString returns "" for a missing url, which still parses to an empty Uri and
                // is handed to startActivity. A failure to resolve it ends in the
                // ActivityNotFoundException branch.
                String url = paramsJson.optString("url");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                actionView.getContext().startActivity(intent);
                result = ResponseUtil.callbackScript(callBack, flag, ResponseUtil.success());
            } catch (JSONException e) {
                e.printStackTrace();
                result = ResponseUtil.callbackScript(callBack, flag, ResponseUtil.error("String cannot be converted to JSONObject,String : " + params));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                result = ResponseUtil.callbackScript(callBack, flag, ResponseUtil.error("No activity found to open url"));
            }
        }
        return result;
    }
}
