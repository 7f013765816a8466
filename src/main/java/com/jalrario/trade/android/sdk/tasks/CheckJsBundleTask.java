package com.jalrario.trade.android.sdk.tasks;

import com.jalrario.trade.android.sdk.http.request.HttpRequest;
import com.jalrario.trade.android.sdk.http.request.HttpResponse;
import com.jalrario.trade.android.sdk.request.RequestFactory;

import org.json.JSONObject;

/**
 * Asks whether a newer trade bundle than the given version exists. Gives the response's "result":
 * "interval" (seconds to the next check) and, when there is one, the newer bundle in "fat".
 */
public class CheckJsBundleTask extends RequestTask<JSONObject> {
    private final String version;
    private final int versionCode;

    public CheckJsBundleTask(String version, int versionCode) {
        this.version = version;
        this.versionCode = versionCode;
    }

    @Override
    protected HttpRequest createRequest() {
        return RequestFactory.createSignedRequest("/dragonfish/conf/v1/check_js_bundle")
                .addParam("bundle_ver", version)
                .addIntParam("bundle_ver_code", versionCode);
    }

    @Override
    public JSONObject parse(HttpResponse response) throws Exception {
        JSONObject json = RequestFactory.parseResponse(response);
        JSONObject result = json.optJSONObject("result");
        return result != null ? result : json;
    }
}
