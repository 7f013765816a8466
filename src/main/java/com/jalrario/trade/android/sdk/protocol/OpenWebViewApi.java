/*
 * Opens a full web page through JuTradeSDK.show using settings from the params JSON. Title,
 * toolbar items and the refresh switch go into a PageConfig, while the script URL, user-agent
 * suffix and allow_tbopen flag travel in a Bundle. It returns a success callback once show
 * returns, an error callback for bad JSON, and an empty string when params is empty.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.base.PageConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenWebViewApi extends BaseApi {
    public OpenWebViewApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String execute() {
        return openWebView(params, callback, flag);
    }

    private String openWebView(String params, String callBack, String flag) {
        String result = "";
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                String title = paramsJson.optString("title", "");
                // There is no default here, so a missing url is passed on as the empty string that
                // optString returns.
                String url = paramsJson.optString("url");
                // optBoolean without a default gives false when the key is missing. The same holds
                // for disable_refresh below.
                boolean allow_tbopen = paramsJson.optBoolean("allow_tbopen");
                String jsUrl = paramsJson.optString("js_url", "");
                String extraUserAgent = paramsJson.optString("ua_extra", "");
                JSONArray toolbarArray = paramsJson.optJSONArray("toolbar");
                PageConfig pageConfig = new PageConfig();
                pageConfig.setTitle(title);
                String[] toolbars = null;
                // Toolbars stay null when the array is absent or empty, the same handling as in
                // OpenReactApi.
                if (toolbarArray != null && toolbarArray.length() > 0) {
                    toolbars = new String[toolbarArray.length()];
                    for (int i = 0; i < toolbarArray.length(); i++) {
                        toolbars[i] = toolbarArray.optString(i);
                    }
                }
                pageConfig.setToolbars(toolbars);
                boolean disableRefresh = paramsJson.optBoolean("disable_refresh");
                pageConfig.setDisableRefresh(disableRefresh);

                Bundle bundle = new Bundle();
                // Both strings are always put, as empty strings when absent, so the receiving page
                // always sees these keys.
                bundle.putString("extra_js_url", jsUrl);
                bundle.putString("extra_user_agent", extraUserAgent);
                bundle.putBoolean("extra_allow_tbopen", allow_tbopen);
                JuTradeSDK.show(activity, url, pageConfig, bundle);
                result = ResponseUtil.callbackScript(callBack, flag,  ResponseUtil.success());
            } catch (JSONException e) {
                e.printStackTrace();
                result = ResponseUtil.callbackScript(callBack, flag, ResponseUtil.error("String cannot be converted to JSONObject,String : " + params));
            }
        }
        return result;
    }
}
