/*
 * Builds router Params from a URI. A non-empty "params" query value is parsed as a JSON object,
 * e.g. "?params={"id":1}" gives {"id":1}. Otherwise every query parameter of the full URI string
 * is collected by UrlUtil. Malformed JSON throws out of create.
 */
package com.zaldelia.app.routerconfig;

import android.net.Uri;
import android.text.TextUtils;

import com.zaldelia.app.utils.extras.UrlUtil;
import com.xiaoenai.library.log.core.Logger;
import com.xiaoenai.router.params.JsonParams;
import com.xiaoenai.router.params.Params;
import com.xiaoenai.router.params.ParamsFactory;

import org.json.JSONObject;

public class UriParamsParser implements ParamsFactory {

    @Override
    public Params create(Uri uri) throws Exception {
        String paramsJson = uri.getQueryParameter("params");
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(paramsJson)) {
            jsonObject = new JSONObject(paramsJson);
        } else {
            jsonObject = UrlUtil.parseQueryParams(uri.toString());
        }
        Logger.debug("uri= {} paramsJson= {}", uri, paramsJson);
        return new JsonParams(uri, jsonObject);
    }
}
