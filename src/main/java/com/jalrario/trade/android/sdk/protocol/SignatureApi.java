/*
 * Passes the params JSON through CommonParams.buildParams and serializes the resulting object. It
 * then URL-encodes that text and Base64-encodes the output, returning the string under "result" in
 * a success callback.
 */
package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jalrario.trade.android.sdk.params.CommonParams;
import com.jalrario.trade.android.sdk.support.Base64Encoder;
import com.jalrario.trade.android.sdk.support.UrlEncoder;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureApi extends BaseApi {

    public SignatureApi(Activity activity, View actionView, String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String execute() {
        return signParams(params, callback, flag);
    }


    private String signParams(String params, String callBack, String flag) {
        Logger.info("signature params:{}", params);
        String result = "";
        // Empty params return an empty string with no callback.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                JSONObject sign = CommonParams.buildParams(paramsJson);
                Logger.info("sign : {}", sign);
                Logger.json(sign);
                // Order matters: URL encoding comes first and Base64 wraps its output. A receiver
                // must Base64-decode and then URL-decode to get the JSON back.
                String jsonString = UrlEncoder.encode(sign.toString());
                JSONObject data = new JSONObject();
                data.put("result", Base64Encoder.encodeToString(jsonString));
                Logger.info("result = {}", data.toString());
                result = ResponseUtil.callbackScript(callBack, flag, ResponseUtil.successWithData(data));
            } catch (JSONException e) {
                e.printStackTrace();
                result = ResponseUtil.callbackScript(callBack, flag, ResponseUtil.error(e.getMessage()));
            }
        }
        return result;
    }

}
