/*
 * Opens a React Native page described by the params JSON. It reads the module name, query string,
 * title, toolbar items and whether to show the native bar, packs them into a ReactPageEntity with
 * a PageConfig, and hands that to PageNavigator. A success callback script is returned once the
 * page is started, or an error script when params is not valid JSON.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jalrario.trade.android.sdk.base.PageConfig;
import com.jalrario.trade.android.sdk.navigation.PageNavigator;
import com.jalrario.trade.android.sdk.navigation.entity.ReactPageEntity;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenReactApi extends BaseApi {

    public OpenReactApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String execute() {
        return openReactPage(params);
    }

    private String openReactPage(String params) {
        Logger.info("params = {}", params);
        String result;
        try {
            JSONObject object;
            // Empty or null params are allowed and give the defaults: module "react-trade", an
            // empty query and title, no toolbar, and the native bar shown.
            if (TextUtils.isEmpty(params)) {
                object = new JSONObject();
            } else {
                object = new JSONObject(params);
            }

            String modelName = object.optString("module", "react-trade");
            String query = object.optString("query", "");
            String title = object.optString("title", "");
            JSONArray toolbarArray = object.optJSONArray("toolbar");
            PageConfig pageConfig = new PageConfig();
            String[] toolbars = null;
            // An absent or empty toolbar array leaves toolbars null rather than a zero-length
            // array. optString converts non-string entries, so [1] becomes {"1"}.
            if (toolbarArray != null && toolbarArray.length() > 0) {
                toolbars = new String[toolbarArray.length()];
                for (int i = 0; i < toolbarArray.length(); i++) {
                    toolbars[i] = toolbarArray.optString(i);
                }
            }
            pageConfig.setToolbars(toolbars);
            Boolean showNavBar = object.optBoolean("native_bar", true);
            Bundle bundle = new Bundle();
            // The query string reaches the page only through this Bundle, under the key "query".
            bundle.putString("query", query);

            ReactPageEntity reactPageEntity = new ReactPageEntity();
            reactPageEntity.setShowNavBar(showNavBar);
            reactPageEntity.setTitle(title);
            reactPageEntity.setParams(bundle);
            reactPageEntity.setModuleName(modelName);
            reactPageEntity.setPageConfig(pageConfig);

            PageNavigator.startReactPage(activity,reactPageEntity);
            result = ResponseUtil.callbackScript(callback, flag, ResponseUtil.success());
        } catch (JSONException e) {
            e.printStackTrace();
            result = ResponseUtil.callbackScript(callback, flag, ResponseUtil.error("String cannot be converted to JSONObject,String : " + params));
        }
        return result;
    }
}
