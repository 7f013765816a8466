/*
 * Sends a signed GET to PATH and turns the response into a WebViewConfig via parseConfig. When the
 * response has a "result" object, the whole response JSON is saved under "key_config_json" in the
 * app settings and the parsed config is returned. Otherwise nothing is saved and the config given
 * to the constructor is returned unchanged. parseConfig is static and touches nothing outside its
 * argument, so saved JSON can go through it again.
 */
package com.jalrario.trade.android.sdk.tasks;

import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.http.request.HttpRequest;
import com.jalrario.trade.android.sdk.http.request.HttpResponse;
import com.jalrario.trade.android.sdk.model.ConfigItem;
import com.jalrario.trade.android.sdk.model.WebViewConfig;
import com.jalrario.trade.android.sdk.request.RequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the trade config (a signed GET) and keeps the whole response in the preference
 * key_config_json, where init reads it back. A response without "result" gives the config this
 * task was made with.
 */
public class ConfigTask extends RequestTask<WebViewConfig> {
    public static final String PATH = "/dragonfish/conf/v1/config";

    /**
     * The fallback returned when the response has no "result"; it may be null if the caller passed
     * null.
     */
    private final WebViewConfig config;

    public ConfigTask(WebViewConfig config) {
        this.config = config;
    }

    @Override
    protected HttpRequest createRequest() {
        return RequestFactory.createSignedRequest(PATH);
    }

    @Override
    public WebViewConfig parse(HttpResponse response) throws Exception {
        JSONObject json = RequestFactory.parseResponse(response);
        WebViewConfig parsed = parseConfig(json);
        if (parsed == null) {
            return config;
        }
        // Saved only after parsing succeeds, so a response without "result" never replaces the
        // stored config. The full response is stored, wrapper included, because parseConfig
        // expects that shape.
        JuTradeSDK.getAppSettings().putString("key_config_json", json.toString());
        return parsed;
    }

    /**
     * Reads a config response: {"result": {"mode", "index_url", "product_detail_url", "cart_url",
     * "order_url", "style", "title_bar", "js_rules": [{url part: js url}], "items": {key: {"url",
     * "title", "icon", "need_login", "label", "visible", "enabled"}}}}. Null without "result".
     */
    public static WebViewConfig parseConfig(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        if (result == null) {
            return null;
        }
        WebViewConfig config = new WebViewConfig();
        // optString gives "" for a missing key, so each of these setters gets "" rather than null.
        config.setType(result.optString("mode"));
        config.setUrl(result.optString("index_url"));
        config.setProductDetailUrl(result.optString("product_detail_url"));
        config.setFooter(result.optString("cart_url"));
        config.setSubtitle(result.optString("order_url"));
        config.setStyle(result.optString("style"));
        config.setTitleBar(result.optString("title_bar"));

        List<Map<String, String>> rules = new ArrayList<>();
        JSONArray jsRules = result.optJSONArray("js_rules");
        // A missing "js_rules" leaves an empty list, not null.
        for (int i = 0; jsRules != null && i < jsRules.length(); i++) {
            JSONObject rule = jsRules.optJSONObject(i);
            Map<String, String> map = new HashMap<>();
            // Each rule becomes one map of its keys to string values; optString turns numbers into
            // text. Example: {"detail": "a.js"} gives a map with one entry, "detail" to "a.js".
            for (Iterator<String> keys = rule.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, rule.optString(key));
            }
            rules.add(map);
        }
        config.setHeaders(rules);

        Map<String, ConfigItem> items = new HashMap<>();
        JSONObject itemsJson = result.optJSONObject("items");
        // Without "items", keys is null and the loop is skipped, leaving an empty map.
        for (Iterator<String> keys = itemsJson != null ? itemsJson.keys() : null; keys != null && keys.hasNext(); ) {
            String key = keys.next();
            JSONObject json = itemsJson.optJSONObject(key);
            // "visible" and "enabled" default to true when absent, while "need_login" defaults to
            // false.
            ConfigItem item = new ConfigItem(json.optString("url"), json.optString("title"), json.optString("label"),
                    json.optBoolean("visible", true), json.optBoolean("enabled", true));
            item.setIcon(json.optString("icon"));
            item.setNeedLogin(json.optBoolean("need_login"));
            items.put(key, item);
        }
        config.setParams(items);
        return config;
    }
}
