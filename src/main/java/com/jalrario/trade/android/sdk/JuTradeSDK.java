/*
 * Entry point of a trade SDK, built from static state shared by all callers. asyncInit must run
 * first: it stores the Application, sets up native crypto, the cache, device info and preferences,
 * and loads the cached config and token, then fetches a fresh WebViewConfig in the background and
 * reports through TradeInitCallback. The show, showMain, showProduct and authorization methods
 * read that config to choose a web or React page and start the matching Activity. The show methods
 * also need the ApiClient that asyncInit creates, and each one queues a config refresh through
 * updateConfig.
 */
package com.jalrario.trade.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.facebook.soloader.SoLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.jalrario.trade.android.sdk.ali.AliAuthorizationActivity;
import com.jalrario.trade.android.sdk.ali.AliTradeManager;
import com.jalrario.trade.android.sdk.base.PageConfig;
import com.jalrario.trade.android.sdk.base.TitleBarStyle;
import com.jalrario.trade.android.sdk.base.TradeInitCallback;
import com.jalrario.trade.android.sdk.crypto.CryptoJNI;
import com.jalrario.trade.android.sdk.crypto.CryptoUtils;
import com.jalrario.trade.android.sdk.errors.ErrorResultException;
import com.jalrario.trade.android.sdk.errors.HttpException;
import com.jalrario.trade.android.sdk.model.ErrorInfo;
import com.jalrario.trade.android.sdk.model.WebViewConfig;
import com.jalrario.trade.android.sdk.prefs.PreferenceStore;
import com.jalrario.trade.android.sdk.tasks.ConfigLoadTask;
import com.jalrario.trade.android.sdk.tasks.ConfigTask;
import com.jalrario.trade.android.sdk.job.JobManager;
import com.jalrario.trade.android.sdk.navigation.entity.ReactPageEntity;
import com.jalrario.trade.android.sdk.params.CommonParams;
import com.jalrario.trade.android.sdk.react.codepush.CodePush;
import com.jalrario.trade.android.sdk.cache2.CacheHelper;
import com.jalrario.trade.android.sdk.link.ApiClient;
import com.jalrario.trade.android.sdk.link.ResultStatus;
import com.jalrario.trade.android.sdk.link.callback.DefaultCallback;
import com.common.runtime.error.util.log.trace.ErrorLogger;
import com.xiaoenai.library.log.core.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JuTradeSDK {

    /**
     * Holds the Application passed to asyncInit and stays null until then; getDomain uses null
     * here to fall back to the built-in domain.
     */
    private static Context context;

    public interface Environment {
        String dev = "dev";
        String test = "qas";
        String production = "production";
    }

    /**
     * Volatile because the ApiClient callbacks replace it while UI callers read it. After
     * asyncInit it is never null in this class, since getCacheConfig falls back to an empty
     * WebViewConfig and updateConfig is only called here with non-null values.
     */
    private static volatile WebViewConfig config;

    private static ApiClient taskHelper;
    private static String env = Environment.production;
    /**
     * hasInit is set only after a successful config load. initIng blocks a second asyncInit while
     * one is running and is cleared in the callback whatever the result.
     */
    private static boolean hasInit = false;
    private static boolean initIng = false;
    private static String domain = "https://gw.shop-service.example";
    private static PreferenceStore appSettings;

    private static volatile String token;

    /**
     * Offset in seconds added to the device clock by getCurrentAdjustTime; persisted under
     * key_int_adjust_ts so it survives restarts.
     */
    private static volatile long adjustTime = 0;

    private static TitleBarStyle titleBarStyle;

    public static TitleBarStyle getTitleBarStyle() {
        return titleBarStyle;
    }

    public static void setTitleBarStyle(TitleBarStyle titleBarStyle) {
        JuTradeSDK.titleBarStyle = titleBarStyle;
    }

    public static void asyncInit(Application application, String appSecret, TradeInitCallback callback) {
        asyncInit(application, appSecret, callback, null);
    }

    /**
     * Reads JUTRADE_APP_ID and JUTRADE_CHANNEL from the application's manifest meta-data.
     * String.valueOf lets numeric meta-data values work as well. If the manifest has no meta-data
     * block, metaData is null, the lookup throws, and the catch logs the same configuration hint
     * as an empty value.
     */
    private static void asyncInit(Application application, String appSecret, final TradeInitCallback callback,
        final Map<String, String> params) {
        Logger.debug("asyncInit appSecret = {}", "***");
        try {
            ApplicationInfo applicationInfo = application.getPackageManager()
                .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Object appIdValue = applicationInfo.metaData.get("JUTRADE_APP_ID");
            Object channelValue = applicationInfo.metaData.get("JUTRADE_CHANNEL");
            String appId = appIdValue == null ? null : String.valueOf(appIdValue);
            String channel = channelValue == null ? null : String.valueOf(channelValue);
            Logger.debug("appid = {}， channel = {}, app_secret = {}", appId, channel, "***");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(channel)) {
                asyncInit(application, appId, channel, appSecret, callback, params);
            } else {
                Logger.error("请在AndroidManifest.xml的 meta-data 配置JUTRADE_APP_ID，JUTRADE_CHANNEL");
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            Logger.error("请在AndroidManifest.xml的 meta-data 配置JUTRADE_APP_ID，JUTRADE_CHANNEL");
        }
    }

    /**
     * Runs the setup in a fixed order. appSettings must exist before getCacheConfig, initToken and
     * the adjustTime read, because all three read preferences. A caller's extraParams map is used
     * directly, so a_ver is written into it.
     */
    public static void asyncInit(final Application application, String appId, String channel, String appSecret,
        final TradeInitCallback callback, final Map<String, String> extraParams) {
        // Returns at once while a load is running or after one has succeeded. After a failure both
        // flags are false again, so the call can be repeated.
        if (hasInit || initIng) {
            return;
        }
        initIng = true;
        ApiClient.setDebug(false);
        SoLoader.init(application, false);

        // 初始化码推
        CodePush.getInstance().initialize(application);
        context = application;
        String aVersion = CryptoJNI.init(application);
        Map<String, String> params = extraParams;
        if (params == null) {
            params = new HashMap<>();
        }
        // The version string returned by CryptoJNI.init is sent to DeviceInfo as the a_ver extra,
        // along with any caller-supplied extras.
        params.put("a_ver", aVersion);

        CacheHelper.init(application);
        DeviceInfo.getInstance().init(application, appId, channel, appSecret);
        DeviceInfo.getInstance().setExtras(params);
        AliTradeManager.getInstance().init(application);
        appSettings = new PreferenceStore(application);

        config = getCacheConfig();
        initToken();

        adjustTime = getAppSettings().getLong("key_int_adjust_ts", 0L);
        taskHelper = new ApiClient<>();
        // ConfigLoadTask starts from the cached config. The callback outcomes are: SUCCESS marks
        // init done, swaps in any new config, then starts jobs and the third-party SDK. EXCEPTION
        // reports an error code. Any other status only clears initIng.
        taskHelper.execute(new ConfigLoadTask(config), new DefaultCallback<WebViewConfig>() {
            @Override
            public void onResult(Object o, ResultStatus resultStatus, Exception e, WebViewConfig webViewConfig) {
                initIng = false;
                if (resultStatus == ResultStatus.SUCCESS) {
                    hasInit = true;
                    if (webViewConfig != null) {
                        updateConfig(webViewConfig);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }

                    JobManager.getInstance().start(getContext());
                    thirdSdkInit(application);
                } else if (resultStatus == ResultStatus.EXCEPTION) {
                    if (callback != null) {
                        // Error codes passed to onFailure: the server's own code and message for
                        // ErrorResultException, 0 for HttpException, and -1 for anything else,
                        // including a null exception.
                        if (e instanceof ErrorResultException) {
                            ErrorInfo errorInfo = ((ErrorResultException) e).getErrorInfo();
                            callback.onFailure(errorInfo.getCode(), errorInfo.getMessage());
                        } else {
                            if (e instanceof HttpException) {
                                callback.onFailure(0, "网络请求失败");
                            } else {
                                callback.onFailure(-1, "未知错误");
                            }
                        }
                        if (e != null) {
                            Logger.error(e.getMessage());
                        }
                    }
                    // A user whose token was restored by initToken still gets background jobs and
                    // the third-party SDK after a failed config load, although hasInit stays
                    // false.
                    if (isLogin()) {
                        JobManager.getInstance().start(getContext());
                        thirdSdkInit(application);
                    }
                }
            }
        });
    }

    public static PreferenceStore getAppSettings() {
        return appSettings;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Destroys the Alibc trade SDK and cancels queued ApiClient tasks. hasInit is left as it is,
     * so a later asyncInit returns immediately if the earlier load succeeded.
     */
    public static void unInit() {
        AlibcTradeSDK.destory();
        if (taskHelper != null) {
            taskHelper.cancelAll();
        }
    }

    /**
     * A null argument throws from the String switch. An unknown name gets the production domain,
     * but env still records the name as given.
     */
    public static void changeEnvironment(String environment) {
        Logger.debug("changeEnvironment env :{}", environment);
        switch (environment) {
            case Environment.dev:
                domain = "http://203.0.113.10";
                break;
            case Environment.test:
                domain = "http://203.0.113.10";
                break;
            case Environment.production:
                domain = "https://gw.shop-service.example";
                break;
            default:
                domain = "https://gw.shop-service.example";
                break;
        }
        env = environment;
        Logger.debug("changeEnvironment domain :{}", domain);
    }

    public static String getEnvironment() {
        return env;
    }

    /**
     * Once asyncInit has stored a context, a trade_url saved in the api_url preferences takes
     * precedence over the domain chosen by changeEnvironment.
     */
    public static String getDomain() {
        return context == null ? domain : context.getSharedPreferences("api_url", Context.MODE_PRIVATE).getString("trade_url", domain);
    }

    /**
     * For config type "web", opens the config URL in the web container with the config's style and
     * title bar, and does nothing if the URL is empty. Any other type opens the react-trade module
     * in TradeReactActivity, only on API 16 and above.
     */
    public static void showMain(Context context) {
        WebViewConfig webViewConfig = getConfig();
        Logger.debug("showMain config = {}", webViewConfig);
        if (webViewConfig != null) {
            if (webViewConfig.getType().equals("web")) {
                String index = webViewConfig.getUrl();
                Logger.debug("showMain index = {}", index);
                if (!TextUtils.isEmpty(index)) {
                    PageConfig pageConfig = new PageConfig();
                    pageConfig.setStyle(webViewConfig.getStyle());
                    pageConfig.setTitleBar(webViewConfig.getTitleBar());
                    show(context, index, null, pageConfig);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    PageConfig pageConfig = new PageConfig();
                    pageConfig.setStyle(webViewConfig.getStyle());
                    pageConfig.setTitleBar(webViewConfig.getTitleBar());
                    ReactPageEntity pageEntity = new ReactPageEntity();
                    pageEntity.setModuleName("react-trade");
                    pageEntity.setStyle(webViewConfig.getStyle());
                    pageEntity.setPageConfig(pageConfig);
                    Intent intent = new Intent();
                    intent.putExtra("params", pageEntity);
                    // Starting an Activity from a context that is not an Activity, such as the
                    // Application, requires FLAG_ACTIVITY_NEW_TASK.
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.setClass(context, TradeReactActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * params is a JSON object string. Its optional mode key overrides the config type, and "react"
     * currently opens nothing. Every key, including mode, becomes a query parameter.
     */
    public static void showProduct(Context context, String params) {

        WebViewConfig webViewConfig = getConfig();
        Logger.debug("showProduct config = {}", webViewConfig);
        Logger.debug("showProduct params:{}", params);
        if (webViewConfig != null && !TextUtils.isEmpty(params)) {
            try {
                JSONObject jsonParams = new JSONObject(params);
                String mode = webViewConfig.getType();
                if (jsonParams.has("mode")) {
                    mode = jsonParams.optString("mode");
                }
                switch (mode) {
                    case "react":
                        break;
                    case "web":
                    default:
                        String productDetailUrl = webViewConfig.getProductDetailUrl();
                        Logger.debug("productDetailUrl:{}", productDetailUrl);
                        if (!TextUtils.isEmpty(productDetailUrl)) {

                            // Example: productDetailUrl "p" and params {"id":"7","mode":"web"}
                            // give "p?id=7&mode=web". Values are appended as optString returns
                            // them, without encoding. An empty object leaves the URL ending in
                            // "?".
                            StringBuilder urlBuilder = new StringBuilder(productDetailUrl + "?");

                            Iterator<String> keys = jsonParams.keys();
                            while (keys.hasNext()) {
                                String name = keys.next();
                                String value = jsonParams.optString(name);

                                // Adds the & separator after every pair except the last, judged by
                                // whether the iterator has more keys.
                                if (keys.hasNext()) {
                                    urlBuilder.append(String.format("%s=%s&", name, value));
                                } else {
                                    urlBuilder.append(String.format("%s=%s", name, value));
                                }
                            }
                            Logger.debug("fullUrl:{}", urlBuilder.toString());
                            show(context, urlBuilder.toString());
                        }

                        break;
                }
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }

        }
    }

    public static void show(Context context, String url) {
        show(context, url, "", null);
    }

    /**
     * Needs asyncInit to have run, because taskHelper is used without a null check. The ConfigTask
     * refresh is asynchronous and the Activity starts without waiting for it, so the new config
     * only affects later calls. The JS URL is taken from the bundle's extra_js_url, or is empty.
     */
    public static void show(Context context, String url, PageConfig config, Bundle bundle) {

        taskHelper.execute(new ConfigTask(getConfig()), new DefaultCallback<WebViewConfig>() {
            @Override
            public void onResult(Object o, ResultStatus resultStatus, Exception e, WebViewConfig webViewConfig) {
                if (resultStatus == ResultStatus.SUCCESS && webViewConfig != null) {
                    updateConfig(webViewConfig);
                }
            }
        });
        Intent intent = new Intent(context, TradeWebActivity.class);
        intent.putExtra("extra_class_webViewClient", TradeWebViewClient.class);
        intent.putExtra("extra_class_webChromeClient", TradeWebChromeClient.class);
        intent.putExtra("extra_titleBar_config", config);
        intent.putExtra("extra_main_url", url);
        intent.putExtra("extra_js_url", bundle != null ? bundle.getString("extra_js_url", "") : "");
        intent.putExtra("extra_bundle", bundle);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Used by show(Context, String) and showMain, whose "" or null third argument resolves to this
     * overload. The passed PageConfig is changed in place: its style is overwritten with the
     * current config's style.
     */
    @Deprecated
    public static void show(Context context, String url, String jsUrl, PageConfig config) {

        taskHelper.execute(new ConfigTask(getConfig()), new DefaultCallback<WebViewConfig>() {
            @Override
            public void onResult(Object o, ResultStatus resultStatus, Exception e, WebViewConfig webViewConfig) {
                if (resultStatus == ResultStatus.SUCCESS && webViewConfig != null) {
                    updateConfig(webViewConfig);
                }
            }
        });
        Intent intent = new Intent(context, TradeWebActivity.class);
        intent.putExtra("extra_class_webViewClient", TradeWebViewClient.class);
        intent.putExtra("extra_class_webChromeClient", TradeWebChromeClient.class);
        WebViewConfig webViewConfig = getConfig();
        if (config != null && webViewConfig != null) {
            config.setStyle(webViewConfig.getStyle());
        }
        intent.putExtra("extra_titleBar_config", config);
        intent.putExtra("extra_main_url", url);
        intent.putExtra("extra_js_url", jsUrl);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * When authorized, opens the config's footer URL as a web page, or the Alibc trade page if the
     * footer is empty. When not authorized, sends the user to authorization with type 0.
     */
    public static void showCartWithAuthorization(Activity activity, int requestCode) {
        if (AliTradeManager.getInstance().isAuthorized()) {
            WebViewConfig config = getConfig();
            if (config != null && !TextUtils.isEmpty(config.getFooter())) {
                show(activity, config.getFooter());
            } else {
                AliTradeManager.getInstance().openTradePage(activity, null);
            }
        } else {
            toAuthorization(activity, 0, requestCode);
        }
    }

    /**
     * Same flow as the cart method, but with the config's subtitle URL and authorization type 1.
     */
    public static void showOrderWithAuthorization(Activity activity, int requestCode) {
        if (AliTradeManager.getInstance().isAuthorized()) {
            WebViewConfig config = getConfig();
            if (config != null && !TextUtils.isEmpty(config.getSubtitle())) {
                show(activity, config.getSubtitle());
            } else {
                AliTradeManager.getInstance().openTradePage(activity, null);
            }
        } else {
            toAuthorization(activity, 1, requestCode);
        }
    }

    /**
     * The result reaches the calling Activity's onActivityResult under requestCode;
     * jutrade_author_type tells the authorization screen which flow started it.
     */
    private static void toAuthorization(Activity activity, int authorType, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, AliAuthorizationActivity.class);
        intent.putExtra("jutrade_author_type", authorType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Integer division drops the milliseconds before the offset is added. For example, 12,345,678
     * ms with adjustTime 30 gives 12,345 + 30 = 12,375 seconds.
     */
    public static long getCurrentAdjustTime() {
        return System.currentTimeMillis() / 1000 + adjustTime;
    }

    public static WebViewConfig getConfig() {
        return config;
    }

    public static String getToken() {
        return token;
    }

    /**
     * True only for a non-empty token, which is the value initToken decrypted during asyncInit.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * Restores the last config saved as JSON under key_config_json. A parse failure is logged, and
     * an empty WebViewConfig is returned instead of null so callers can dereference the result.
     */
    private static WebViewConfig getCacheConfig() {
        WebViewConfig config = null;
        try {
            String json = getAppSettings().getString("key_config_json", "");
            if (!TextUtils.isEmpty(json)) {
                config = ConfigTask.parseConfig(new JSONObject(json));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return config != null ? config : new WebViewConfig();
    }

    public static void updateConfig(WebViewConfig webViewConfig) {
        config = webViewConfig;
    }

    /**
     * Updates the in-memory offset and the persisted copy, so asyncInit restores the same value
     * next time.
     */
    public static void updateAdjustTime(long time) {
        adjustTime = time;
        getAppSettings().putLong("key_int_adjust_ts", time);
    }

    /**
     * Loads a URL into a WebView the caller owns, with the SDK's view and chrome clients. Nothing
     * happens for a null activity or WebView, an empty URL, or a finishing Activity.
     * CommonParams.buildUrl rewrites the URL before loading.
     */
    public static void show(Activity activity, WebView webView, String url) {
        Logger.debug("url = {}", url);
        if (activity != null && webView != null && !TextUtils.isEmpty(url) && !activity.isFinishing()) {
            Logger.debug("show url = {}", url);
            webView.setWebViewClient(new TradeWebViewClient(activity, null));
            TradeWebChromeClient webChromeClient = new TradeWebChromeClient(activity);
            if (!(webView instanceof WebView)) {
                webView.setWebChromeClient(webChromeClient);
            } else {
                VdsAgent.setWebChromeClient((WebView) webView, webChromeClient);
            }
            webView.loadUrl(CommonParams.buildUrl(url));
        }
    }

    /**
     * Writes only the encrypted preference. The token field read by getToken and isLogin is filled
     * from that preference by initToken during asyncInit.
     */
    public static void updateToken(String tokenStr) {
        Logger.debug("token = ", tokenStr);
        getAppSettings().putString("key_string_token", CryptoUtils.encryptForLocal(tokenStr));
    }

    private static void initToken() {
        token = CryptoUtils.decryptFromJson(appSettings.getString("key_string_token", ""));
        Logger.debug("token = ", token);
    }

    private static void thirdSdkInit(Application application) {
        AliTradeManager.getInstance().init(application);
    }

    /**
     * Returns the first non-empty script URL whose route key appears anywhere in url, scanning the
     * config's header route maps in list order; returns null when nothing matches. Example: with
     * routes [{"/cart":"a.js"},{"/item":"b.js"}], the url "x/item?id=1" returns "b.js".
     */
    static String matchJsUrl(String url) {
        Logger.debug("matchJsUrl url = {}", url);
        String jsUrl = null;
        List<Map<String, String>> routes = config.getHeaders();

        if (routes != null) {
            for (Map<String, String> route : routes) {
                // Inside a single route map, stops at the first key contained in url. A match with
                // an empty value does not end the outer loop, so a later route can still supply a
                // URL.
                for (String key : route.keySet()) {
                    if (url.contains(key)) {
                        jsUrl = route.get(key);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(jsUrl)) {
                    break;
                }
            }
        }
        Logger.debug("matchJsUrl jsUrl = {}", jsUrl);
        return jsUrl;
    }

}
