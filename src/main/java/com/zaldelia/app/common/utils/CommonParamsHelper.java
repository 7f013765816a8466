/*
 * Adds the shared request fields (platform, network, channel, app version, device ids, access
 * token, timestamp) to a form map, a JSON object or a URL query string. Both process overloads
 * also add a sign field when the account has a sign secret; paramsSignature computes it over every
 * field already present, so sign has to be added last. constructBaseParams appends the same fields
 * URL-encoded but adds no sign. The optional device fields and the token are left out when they
 * are empty.
 */
package com.zaldelia.app.common.utils;

import android.text.TextUtils;

import com.app.support.runtime.exception.util.helper.ExceptionHelper;
import com.jalrario.trade.android.sdk.support.UrlEncoder;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.net.http.DefaultPublicParams;
import com.zaldelia.app.utils.extras.Md5Util;
import com.zaldelia.app.utils.extras.UrlUtil;
import com.xiaoenai.library.log.core.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsHelper{

    /**
     * Writes into the given map and returns it, and a null map is replaced by a new
     * insertion-ordered map. Caller entries with the same keys are overwritten, and all caller
     * entries are included in the signature.
     */
    public static Map<String, String> process(DefaultPublicParams comsParams, Map<String, String> map) {

        if(map == null) {
            map = new LinkedHashMap<>();
        }
        //多平台标识
        map.put("os", comsParams.getOs());
        //网络状态
        map.put("net", comsParams.getNet());
        //应用市场来源标识
        map.put("channel", comsParams.getChannel());
        //app版本
        map.put("app_ver", comsParams.getAppVer());
        //imei
        if(!TextUtils.isEmpty(comsParams.getImei())) {
            map.put("imei", comsParams.getImei());
        }
        //dv标识
        if(!TextUtils.isEmpty(comsParams.getDevice())) {
            map.put("device", comsParams.getDevice());
        }
        //app系统版本号
        if(!TextUtils.isEmpty(comsParams.getDeviceVersion())) {
            map.put("device_ver", comsParams.getDeviceVersion());
        }
        //手机唯一标识码
        map.put("uuid", comsParams.getUuid());
        //用户唯一标识
        if(!TextUtils.isEmpty(AccountManager.getAccount().getAccessToken())) {
            map.put("access_token", AccountManager.getAccount().getAccessToken());
        }
        //时间戳 转化为 string 类型
        map.put("ts", String.valueOf(CommonHelper.getCurrentAdjustTime()));
        //签名
        if(!TextUtils.isEmpty(AccountManager.getAccount().getSignSecret())) {
            // The map being built is passed in, so sign covers every entry but itself; e.g. with
            // only a=1 and secret S, the string signed is Sa1S.
            map.put("sign", paramsSignature(map, AccountManager.getAccount().getSignSecret()));
        }

        Logger.debug("params:{}", map);
        return map;
    }

    /**
     * JSON variant with the same fields, where a null object is replaced by a new one. A
     * JSONException from put goes to ExceptionHelper, and the object is returned as far as it was
     * built.
     */
    public static JSONObject process(DefaultPublicParams params, JSONObject jsonObject) {

        if(jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            //多平台标识
            jsonObject.put("os", params.getOs());
            //网络状态
            jsonObject.put("net", params.getNet());
            //应用市场来源标识
            jsonObject.put("channel", params.getChannel());
            //app版本
            jsonObject.put("app_ver", params.getAppVer());
            //imei
            if(!TextUtils.isEmpty(params.getImei())) {
                jsonObject.put("imei", params.getImei());
            }
            //dv标识
            if(!TextUtils.isEmpty(params.getDevice())) {
                jsonObject.put("device", params.getDevice());
            }
            //app系统版本号
            if(!TextUtils.isEmpty(params.getDeviceVersion())) {
                jsonObject.put("device_ver", params.getDeviceVersion());
            }
            //手机唯一标识码
            jsonObject.put("uuid", params.getUuid());
            //用户唯一标识
            if(!TextUtils.isEmpty(AccountManager.getAccount().getAccessToken())) {
                jsonObject.put("access_token", AccountManager.getAccount().getAccessToken());
            }

            //时间戳 转化为 string 类型
            jsonObject.put("ts", String.valueOf(CommonHelper.getCurrentAdjustTime()));
            //签名
            if(!TextUtils.isEmpty(AccountManager.getAccount().getSignSecret())) {
                // JSON values are copied into a string map, so paramsSignature sorts and joins
                // them in the same way as the map variant; optString gives non-string values in
                // string form.
                Iterator<String> itr = jsonObject.keys();

                Map<String, String> paramsMap = new HashMap<>();
                while(itr.hasNext()) {
                    String key = itr.next();
                    paramsMap.put(key, jsonObject.optString(key));
                }

                jsonObject.put("sign", paramsSignature(paramsMap, AccountManager.getAccount().getSignSecret()));
            }

            Logger.debug("params:{}", jsonObject);
        } catch(JSONException e) {
            ExceptionHelper.handleException(e);
        }
        return jsonObject;
    }

    /**
     * Builds the query on a copy of url, which must not be null; no signature is added here.
     */
    public static String constructBaseParams(DefaultPublicParams params, String url) {
        Logger.debug("constructBaseParams before url {}", url);
        StringBuilder urlBuilder = new StringBuilder(url);

        // The first field needs '?' unless a query already exists, e.g. /p gives /p?os=..., while
        // /p?a=1 gives /p?a=1&os=....
        if(url.contains("?")) {
            urlBuilder.append("&os=").append(UrlEncoder.encode(params.getOs()));
        } else {
            urlBuilder.append("?os=").append(UrlEncoder.encode(params.getOs()));
        }
        //网络状态
        urlBuilder.append("&net=").append(UrlEncoder.encode(params.getNet()));
        //应用市场来源标识
        urlBuilder.append("&channel=").append(UrlEncoder.encode(params.getChannel()));
        //app版本
        urlBuilder.append("&app_ver=").append(UrlEncoder.encode(params.getAppVer()));

        //imei
        if(!TextUtils.isEmpty(params.getImei())) {
            urlBuilder.append("&imei=").append(UrlEncoder.encode(params.getImei()));
        }
        //dv标识
        if(!TextUtils.isEmpty(params.getDevice())) {
            urlBuilder.append("&device=").append(UrlEncoder.encode(params.getDevice()));
        }
        //app系统版本号
        if(!TextUtils.isEmpty(params.getDeviceVersion())) {
            urlBuilder.append("&device_ver=").append(UrlEncoder.encode(params.getDeviceVersion()));
        }
        //手机唯一标识码
        urlBuilder.append("&uuid=").append(UrlEncoder.encode(params.getUuid()));
        Logger.debug("accessToken = {}");
        //用户唯一标识
        if(!TextUtils.isEmpty(AccountManager.getAccount().getAccessToken())) {
            urlBuilder.append("&access_token=").append(UrlEncoder.encode(AccountManager.getAccount().getAccessToken()));
        }
        //时间戳 转化为 string 类型
        urlBuilder.append("&ts=").append(String.valueOf(CommonHelper.getCurrentAdjustTime()));
        Logger.debug("constructBaseParams after url {}", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * 签名算法：
     * 1. 将所有参数 key-value 按照参数名 key 字典排序
     * 2. 将所有参数拼接成 key1value1key2value2… 字符串 sign_str
     * 3. 在 sign_str 首尾加上 sign_secret
     * 4. 做 UrlEncode
     * 5. 做 MD5
     */
    private static String paramsSignature(Map<String, String> params, String sign_secret) {
        // Keys are collected so they can be sorted in natural String order, which makes the result
        // independent of the map's iteration order.
        String[] keysArr = new String[params.size()];
        int i = 0;
        for(Map.Entry<String, String> entry : params.entrySet()) {
            keysArr[i] = entry.getKey();
            i += 1;
        }
        Arrays.sort(keysArr);
        // The secret goes at both ends, e.g. entries b=2, a=1 and secret S give Sa1b2S, which is
        // then URL-encoded and hashed.
        String splicing = sign_secret;
        for(int j = 0; j < keysArr.length; j++) {
            // A null value is joined as the text null by string concatenation.
            splicing += keysArr[j] + params.get(keysArr[j]);
        }

        splicing += sign_secret;
        return Md5Util.md5(UrlUtil.urlEncode(splicing));
    }

}
