package com.jalrario.trade.android.sdk.protocol;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaoenai.library.log.core.Logger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class UriRouter {

    private Map<String, Class < ? extends BaseApi> > apiClasses;
    private static UriRouter instance;

    /**
     * Lazily creates the shared router on the first call; later calls return the same instance and
     * table.
     */
    public static UriRouter getInstance(){
        if(instance == null){
            instance = new UriRouter();
        }
        return instance;
    }

    protected UriRouter(){
        registerApis();
    }

    private void registerApis(){
        apiClasses = new HashMap<String, Class<? extends BaseApi>>();
        apiClasses.put("jalrario://change_title", ChangeTitleBridgeApi.class);
        apiClasses.put("jalrario://clear_history", ClearHistoryApi.class);
        apiClasses.put("jalrario://close", ClosePageApi.class);
        apiClasses.put("jalrario://get_location", LocationApi.class);
        apiClasses.put("jalrario://signature", SignatureApi.class);

        apiClasses.put("jalrario://tb_get_user", TbGetUserApi.class);
        apiClasses.put("jalrario://tb_login", TbLoginApi.class);
        //支持淘宝统一登录协议
        apiClasses.put("https://login.tmall.com", TbLoginApi.class);
        apiClasses.put("https://login.m.taobao.com", TbLoginApi.class);
        apiClasses.put("jalrario://tb_logout", TbLogoutApi.class);
        apiClasses.put("jalrario://start_action", StartActionApi.class);
        apiClasses.put("jalrario://open_in_webview", OpenWebViewApi.class);
        apiClasses.put("jalrario://open_background", OpenBackApi.class);
        apiClasses.put("jalrario://open_in_browser", OpenOuterApi.class);
        apiClasses.put("jalrario://open_baichuan_page", OpenBcWebPageApi.class);
        apiClasses.put("jalrario://copy_to_clipboard", ClipboardApi.class);
        apiClasses.put("jalrario://download", DownloadApi.class);
        apiClasses.put("jalrario://open_scheme", OpenSchemeApi.class);
        apiClasses.put("jalrario://get_dns", GetDnsApi.class);
        apiClasses.put("jalrario://open_in_react", OpenReactApi.class);
        apiClasses.put(GetConfigApi.configUrl, GetConfigApi.class);
        // Stored without "://" because handleUri uses the bare scheme as the key for tbopen URIs.
        apiClasses.put("tbopen", TbOpenApi.class);
    }

    public boolean handleUri(Activity activity, WebView webview, String uri){
        Logger.debug("uri:{}", uri);
        boolean isHandled = false;
        if(activity != null && webview != null && !TextUtils.isEmpty(uri)){
            Uri pasredUri = Uri.parse(uri);
            String action = pasredUri.getHost();
            String scheme = pasredUri.getScheme() + "://" + action;

            //支持淘宝官方appkey跳转识别
            if("tbopen".equals(pasredUri.getScheme())){
                scheme = pasredUri.getScheme();
            }

            // isHandled becomes true as soon as the key matches, even if construction or execute
            // fails later. The caller therefore treats the URI as consumed.
            if(apiClasses.containsKey(scheme)){
                isHandled = true;
                Class<? extends BaseApi> apiClass = apiClasses.get(scheme);
                try{
                    Constructor<? extends BaseApi> constructor = apiClass.getDeclaredConstructor(Activity.class, View.class, String.class);
                    // setAccessible lets the call reach non-public constructors, such as
                    // TbOpenApi's protected one.
                    constructor.setAccessible(true);
                    String result = constructor.newInstance(activity, webview, uri).execute();
                    Logger.debug("result = {}", result);
                    // A result starting with {" is a bare JSON envelope with no callback, so it is
                    // not loaded. Anything else, such as a javascript: callback script, is loaded
                    // into the web view.
                    if(!TextUtils.isEmpty(result) && !result.startsWith("{\"")){
                        webview.loadUrl(result);
                    }
                }catch (Exception e){
                    ThrowableExtension.printStackTrace(e);
                    Logger.error(e.getMessage());
                }
            }
        }
        return isHandled;
    }

    public String executeUri(Activity activity, View view, String uri) throws Exception{
        Logger.debug("uri:{}", uri);
        String result = "";
        if(activity != null && view != null && !TextUtils.isEmpty(uri)){
            Uri pasredUri = Uri.parse(uri);
            String action = pasredUri.getHost();
            String scheme = pasredUri.getScheme() + "://" + action;
            // The do/while(false) body runs exactly once, and the throw leaves it.
            do {
                if(!apiClasses.containsKey(scheme)){
                    Logger.debug("api no foude uri:{}", uri);
                    throw new Exception("api no foude");
                }

                Logger.debug("key:{}", scheme);
                Class<? extends BaseApi> apiClass = apiClasses.get(scheme);
                Logger.debug("apiClass:{}", apiClass);
                Constructor<? extends BaseApi> constructor = apiClass.getDeclaredConstructor(Activity.class, View.class, String.class);
                constructor.setAccessible(true);
                BaseApi api = constructor.newInstance(activity, view, uri);
                Logger.debug("action");
                result = api.execute();
            }while (false);
        }
        Logger.debug("result:{}", result);
        return result;
    }

}
