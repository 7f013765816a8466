/*
 * Signs a JSON parameter string for script callers. The inherited params are parsed and passed
 * with the app's public params to CommonParamsHelper.process. The returned object is encoded and
 * wrapped in a callback script built from the inherited callback and flag. A JSON failure yields
 * an error callback script instead.
 */
package com.zaldelia.app.react.jsbridge.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zaldelia.app.App;
import com.zaldelia.app.common.utils.CommonParamsHelper;
import com.zaldelia.app.react.jsbridge.JsBridgeApi;
import com.zaldelia.app.react.jsbridge.JsResponse;
import com.jalrario.trade.android.sdk.support.Base64Encoder;
import com.jalrario.trade.android.sdk.support.UrlEncoder;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeSignatureApi extends JsBridgeApi {

    public static final String KEY = "wake://utils/signature";

    protected WakeSignatureApi(final Activity activity,
                               final View actionView,
                               final String uri) {
        super(activity, actionView, uri);
    }

    @Override
    public String action() {
        return signature(mParams, mCallback, mFlag);
    }

    private String signature(final String params,
                             final String callback,
                             final String flag) {
        Logger.info("signature params:{}", params);
        String script = "";
        // Empty or null params return "" with no callback script, so the caller gets no answer.
        if (!TextUtils.isEmpty(params)) {
            try {
                final JSONObject paramsObj = new JSONObject(params);
                final JSONObject signParams =
                        CommonParamsHelper.process(App.getPublicParams(), paramsObj);

                Logger.info("sign : {}", signParams);
                Logger.json(signParams);

                // The signed object's JSON text goes through UrlEncoder, that output through
                // Base64Encoder, and the final string is sent back under the key "result".
                final String encodedParams = UrlEncoder.encode(signParams.toString());
                final JSONObject result = new JSONObject();
                result.put("result", Base64Encoder.encodeToString(encodedParams));
                Logger.info("result = {}", result.toString());
                script = JsResponse.buildCallbackScript(callback, flag, JsResponse.successWithResult(result));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
                script = JsResponse.buildCallbackScript(callback, flag, JsResponse.errorWithMessage(e.getMessage()));
            }
        }

        return script;
    }
}
