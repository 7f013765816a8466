/*
 * Collects the SDK's shared request fields (app and device identifiers, network type, channel, SDK
 * version string, adjusted timestamp, app version, access token, uuid, plus any extras) in three
 * shapes: a Map, a query string appended to a URL, and a signed JSONObject. Each of the three
 * builders reads DeviceInfo and JuTradeSDK at call time, so network type, timestamp and token
 * reflect the moment of the call. The app version is looked up once and cached in a volatile
 * static shared by all builders.
 */
package com.jalrario.trade.android.sdk.params;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.runtime.error.util.log.trace.ErrorLogger;
import com.jalrario.trade.android.sdk.DeviceInfo;
import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.support.NetworkUtils;
import com.jalrario.trade.android.sdk.support.ParamSigner;
import com.jalrario.trade.android.sdk.support.UrlEncoder;
import com.xiaoenai.library.log.core.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：APP相关通用参数
 */

public class CommonParams {
    /**
     * app版本名称
     */
    private static volatile String appVersion;

    /**
     * 构造sdk针对app的基础参数
     *
     * @param api api地址
     * @return 参数
     */
    public static Map<String, String> buildParams(String api) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", DeviceInfo.getInstance().getAppId());
        params.put("os", DeviceInfo.getInstance().getPlatform());
        params.put("net", NetworkUtils.getInstance(JuTradeSDK.getContext()).getNetworkType());
        params.put("channel", DeviceInfo.getInstance().getChannel());
        // The SDK version string is fixed here and repeated in buildUrl and the JSON builder, so
        // all three must change together.
        params.put("s_ver", "1.8.7");
        params.put("ts", String.valueOf(JuTradeSDK.getCurrentAdjustTime()));
        params.put("app_ver", getAppVersion(JuTradeSDK.getContext()));
        params.put("imei", DeviceInfo.getInstance().getDeviceId());
        params.put("device", DeviceInfo.getInstance().getModel());
        params.put("device_ver", DeviceInfo.getInstance().getOsVersion());
        params.put("access_token", JuTradeSDK.getToken());
        params.put("uuid", DeviceInfo.getInstance().getUuid());
        // Extras are added last, so an extra whose key matches a base field, such as os, replaces
        // that field's value.
        if (DeviceInfo.getInstance().getExtras() != null && DeviceInfo.getInstance().getExtras().size() > 0) {
            params.putAll(DeviceInfo.getInstance().getExtras());
        }
        Logger.debug("params = {}", params);
        return params;
    }

    /**
     * 构造sdk针对app的基础参数,以query的字符串返回
     *
     * @param api api地址
     * @return 已拼接的参数字符串
     */
    public static String buildUrl(String api) {
        Logger.debug("constructBaseParams before url {}", api);
        StringBuilder urlBuilder = new StringBuilder(api);
        // The separator is picked from the input: "/pay" becomes "/pay?app_id=…" while "/pay?x=1"
        // becomes "/pay?x=1&app_id=…".
        if (api.contains("?")) {
            urlBuilder.append("&app_id=").append(DeviceInfo.getInstance().getAppId());
        } else {
            urlBuilder.append("?app_id=").append(DeviceInfo.getInstance().getAppId());
        }
        // Values are URL-encoded; a null value becomes the text null in the query.
        urlBuilder.append("&os=").append(UrlEncoder.encode(DeviceInfo.getInstance().getPlatform()));
        urlBuilder.append("&net=").append(UrlEncoder.encode(NetworkUtils.getInstance(JuTradeSDK.getContext()).getNetworkType()));
        urlBuilder.append("&channel=").append(UrlEncoder.encode(DeviceInfo.getInstance().getChannel()));
        urlBuilder.append("&s_ver=").append("1.8.7");
        urlBuilder.append("&ts=").append(String.valueOf(JuTradeSDK.getCurrentAdjustTime()));
        urlBuilder.append("&app_ver=").append(UrlEncoder.encode(getAppVersion(JuTradeSDK.getContext())));
        urlBuilder.append("&imei=").append(UrlEncoder.encode(DeviceInfo.getInstance().getDeviceId()));
        urlBuilder.append("&device=").append(UrlEncoder.encode(DeviceInfo.getInstance().getModel()));
        urlBuilder.append("&device_ver=").append(UrlEncoder.encode(DeviceInfo.getInstance().getOsVersion()));
        urlBuilder.append("&access_token=").append(UrlEncoder.encode(JuTradeSDK.getToken()));
        urlBuilder.append("&uuid=").append(UrlEncoder.encode(DeviceInfo.getInstance().getUuid()));
        if (DeviceInfo.getInstance().getExtras() != null && DeviceInfo.getInstance().getExtras().size() > 0) {
            Map<String, String> tempMap = DeviceInfo.getInstance().getExtras();
            // Each extra key is written as given and only its value is encoded; keys follow the
            // map's own iteration order.
            for (String key : tempMap.keySet()) {
                urlBuilder.append("&").append(key).append("=");
                urlBuilder.append(UrlEncoder.encode(tempMap.get(key)));
            }
        }
        Logger.debug("constructBaseParams after url {}", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * 构造sdk针对app的基础参数
     *
     * @param params 用户业务参数
     * @return 包含基础参数的业务参数
     * @throws JSONException
     */
    public static JSONObject buildParams(JSONObject params) throws JSONException {
        // A null argument yields a new object; otherwise the caller's object is modified in place,
        // and any of its keys that collide with base fields are overwritten.
        if (params == null) {
            params = new JSONObject();
        }
        params.put("app_id", DeviceInfo.getInstance().getAppId());
        params.put("os", DeviceInfo.getInstance().getPlatform());
        params.put("net", NetworkUtils.getInstance(JuTradeSDK.getContext()).getNetworkType());
        params.put("channel", DeviceInfo.getInstance().getChannel());
        params.put("s_ver", "1.8.7");
        params.put("ts", String.valueOf(JuTradeSDK.getCurrentAdjustTime()));
        params.put("app_ver", getAppVersion(JuTradeSDK.getContext()));
        params.put("imei", DeviceInfo.getInstance().getDeviceId());
        params.put("device", DeviceInfo.getInstance().getModel());
        params.put("device_ver", DeviceInfo.getInstance().getOsVersion());
        params.put("access_token", JuTradeSDK.getToken());
        params.put("uuid", DeviceInfo.getInstance().getUuid());
        // Extras go in after the base fields, so they win on duplicate keys, as in the Map
        // builder.
        if (DeviceInfo.getInstance().getExtras() != null && DeviceInfo.getInstance().getExtras().size() > 0) {
            Map<String, String> tempMap = DeviceInfo.getInstance().getExtras();
            for (String key : tempMap.keySet()) {
                params.put(key, tempMap.get(key));
            }
        }
        // Signing is called only after all fields, extras included, are in place; the method
        // returns whatever ParamSigner.signJson produces.
        return ParamSigner.signJson(params);
    }

    /**
     * 获取应用程序的版本号名称。
     *
     * @param context 上下文
     */
    public static String getAppVersion(Context context) {
        // Double-checked locking on the volatile field: the first caller reads the version under
        // the class lock, and later calls return the cached value without locking, so the context
        // matters only on the first successful read. If versionName is null the field stays null
        // and the lookup runs again on the next call, while a failed lookup caches the empty
        // string permanently.
        if (appVersion == null) {
            synchronized (CommonParams.class) {
                if (appVersion == null) {
                    appVersion = readVersionName(context);
                }
            }
        }
        return appVersion;
    }

    /**
     * 获取应用程序的版本号名称
     */
    private static String readVersionName(Context context) {
        // Flag 0 requests no extra package details; only versionName is used.
        PackageManager manager = context.getPackageManager();
        String name;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and turns into an empty version rather than an
            // exception.
            name = "";
            ErrorLogger.printStackTrace(e);
        }
        return name;
    }
}
