/*
 * Answers a config request by reading the stored config JSON from the SDK settings and decrypting
 * it through CryptoJNI. Its "result" object is wrapped in a success callback script.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.crypto.CryptoJNI;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConfigApi extends BaseApi {

    public static String configUrl = "jalrario://get_config";


    protected GetConfigApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String execute() {
        String result = "";
        // Only React Native callers get a reply. For any other action view, or when decryption
        // yields an empty string, the result stays empty.
        if(actionView instanceof ReactRootView){
            String configStr = JuTradeSDK.getAppSettings().getString("key_config_json","");
            String json = CryptoJNI.decryptFromJson(configStr);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    // optJSONObject returns null when "result" is missing or is not an object, so
                    // the success payload may carry null data.
                    result = ResponseUtil.callbackScript(callback,flag,ResponseUtil.successWithData(object.optJSONObject("result")));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger.info(e.getMessage());
                    result = ResponseUtil.callbackScript(callback,flag,ResponseUtil.error(e.getMessage()));
                }
            }
        }
        return result;
    }
}
