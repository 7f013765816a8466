package com.zaldelia.app.react.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.zaldelia.app.react.jsbridge.event.WakeFinishPageApi;
import com.zaldelia.app.react.jsbridge.event.WakeGetAccountApi;
import com.zaldelia.app.react.jsbridge.event.WakeUpdateFollowStateApi;
import com.zaldelia.app.react.jsbridge.event.WakeUpdateMessageBadgeApi;
import com.zaldelia.app.react.jsbridge.event.WakeUpdateTalentStatusApi;
import com.zaldelia.app.react.jsbridge.router.WakeRouterApi;
import com.zaldelia.app.react.jsbridge.utils.WakeSignatureApi;
import com.zaldelia.app.react.jsbridge.utils.WakeUploadFileApi;
import com.zaldelia.app.react.jsbridge.utils.WakeVideoPickerApi;

import com.xiaoenai.library.log.core.Logger;
import com.common.runtime.error.util.log.trace.ErrorLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * js桥注册操作
 */
public class WakeApiRegistry {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static WakeApiRegistry instance;

    /**
     * Keys are wake URIs without the query. Each class must declare a constructor taking Activity,
     * View and String, because the lookup is reflective.
     */
    private Map<String, Class<? extends JsBridgeApi>> apiMap;

    public static WakeApiRegistry getInstance() {
        if (instance == null) {
            instance = new WakeApiRegistry();
        }
        return instance;
    }

    protected WakeApiRegistry() {
        registerApis();
    }

    private void registerApis() {
        apiMap = new HashMap<>();
        apiMap.put("wake://router", WakeRouterApi.class);
        apiMap.put("wake://utils/signature", WakeSignatureApi.class);
        apiMap.put("wake://utils/videoPicker", WakeVideoPickerApi.class);
        apiMap.put("wake://utils/upload", WakeUploadFileApi.class);
        apiMap.put("wake://event/finish", WakeFinishPageApi.class);
        apiMap.put("wake://event/updateTalentStatus", WakeUpdateTalentStatusApi.class);
        apiMap.put("wake://event/getAccount", WakeGetAccountApi.class);
        apiMap.put("wake://event/updateMessageBadge", WakeUpdateMessageBadgeApi.class);
        apiMap.put("wake://event/updateFollowState", WakeUpdateFollowStateApi.class);
    }

    /**
     * Returns false for a null activity or view, an empty uri, or no matching entry. Otherwise it
     * returns true, even when building or running the API throws, because the exception is only
     * logged.
     */
    public boolean handleUri(Activity activity, WebView view, String uri) {
        Logger.debug("uri:{}", uri);
        if (activity == null || view == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        Uri parsedUrl = Uri.parse(uri);
        final String action = (parsedUrl.getHost());
        final String scheme = parsedUrl.getScheme();
        final String key = scheme + "://" + action + parsedUrl.getPath();
        if ("router".equals(action)) {
            String wakeKey = scheme + "://" + action;
            if (apiMap.containsKey(wakeKey)) {
                Class<? extends JsBridgeApi> clazz = apiMap.get(wakeKey);
                try {
                    Constructor<? extends JsBridgeApi> constructor = clazz.getDeclaredConstructor(Activity.class, View.class, String.class);
                    // setAccessible is needed because the API constructors are protected and live
                    // in other packages.
                    constructor.setAccessible(true);
                    String result = constructor.newInstance(activity, view, uri).action();
                    Logger.debug("result = {}", result);
                    // A result starting with {" is a bare JSON envelope, not a URL, so it is not
                    // loaded. A javascript: callback or other URL is loaded into the same WebView.
                    if (!TextUtils.isEmpty(result) && !result.startsWith("{\"")) {
                        view.loadUrl(result);
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    Logger.error(e.getMessage());
                }
                return true;
            }
        } else if (apiMap.containsKey(key)) {
            Class<? extends JsBridgeApi> clazz = apiMap.get(key);
            try {
                Constructor<? extends JsBridgeApi> constructor = clazz.getDeclaredConstructor(Activity.class, View.class, String.class);
                constructor.setAccessible(true);
                String result = constructor.newInstance(activity, view, uri).action();
                Logger.debug("result = {}", result);
                // Same filter as the router branch: empty results and JSON envelopes are not
                // loaded.
                if (!TextUtils.isEmpty(result) && !result.startsWith("{\"")) {
                    view.loadUrl(result);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
                Logger.error(e.getMessage());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string when an argument is missing. Exceptions from reflection or from
     * action() reach the caller instead of being logged here.
     */
    public String dispatchUri(Activity activity, View view, String uri) throws Exception {
        Logger.debug("uri:{}", uri);
        String result = "";
        if (activity == null || view == null || TextUtils.isEmpty(uri)) {
            Logger.debug("result:{}", result);
            return result;
        }
        Uri parsedUrl = Uri.parse(uri);
        final String action = (parsedUrl.getHost());
        final String scheme = parsedUrl.getScheme();
        final String path = parsedUrl.getPath();
        String key = scheme + "://" + action + path;
        Logger.debug("action:{} scheme:{} path:{} key:{}", action, scheme, path, key);
        // Router URIs drop their path here too, matching handleUri.
        if ("router".equals(action)) {
            key = scheme + "://" + action;
        }

        if (apiMap.containsKey(key)) {
            Logger.debug("key:{}", key);
            Class<? extends JsBridgeApi> clazz = apiMap.get(key);
            Logger.debug("apiClass:{}", clazz);
            Constructor<? extends JsBridgeApi> constructor = clazz.getDeclaredConstructor(Activity.class, View.class, String.class);
            constructor.setAccessible(true);
            Logger.debug("action");
            result = constructor.newInstance(activity, view, uri).action();
        } else {
            Logger.debug("api no found uri:{}", uri);
            // An unmatched URI is reported by throwing, unlike handleUri, which returns false.
            throw new Exception("api no found");
        }
        Logger.debug("result:{}", result);
        return result;
    }
}
