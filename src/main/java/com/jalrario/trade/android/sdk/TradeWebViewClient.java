/*
 * Injects a script into pages shown in a WebView. `onPageStarted` picks a script URL: the extra
 * URL for the first page and for URLs containing the first page's host and path, otherwise
 * `JuTradeSDK.matchJsUrl`. It fetches the script through `ApiClient` only if it is not already
 * cached. `onPageFinished` runs the cached script, and `LoadJsCallback` runs it when a fetch
 * completes after the page finished. Requests first go to `DnsWebResourceHandler`, link
 * navigations go through `UriRouter`, and page events are forwarded to the optional
 * `PageCallback`.
 */
package com.jalrario.trade.android.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.jalrario.trade.android.sdk.base.PageCallback;
import com.jalrario.trade.android.sdk.link.ApiClient;
import com.jalrario.trade.android.sdk.link.ResultStatus;
import com.jalrario.trade.android.sdk.link.callback.DefaultCallback;
import com.jalrario.trade.android.sdk.protocol.UriRouter;
import com.jalrario.trade.android.sdk.tasks.CacheFileToTextTask;
import com.jalrario.trade.android.sdk.web.DnsWebResourceHandler;
import com.jalrario.trade.android.sdk.web.LoggingWebViewClient;
import com.xiaoenai.library.log.core.Logger;

import java.lang.ref.WeakReference;

public class TradeWebViewClient extends LoggingWebViewClient {
    private DnsWebResourceHandler jsInterceptor;

    private final WeakReference<Activity> activityRef;

    /**
     * Taken from the "extra_js_url" bundle key; it applies only to the first page and to URLs
     * sharing its host and path.
     */
    private String extraJsUrl;

    // 实际加载的js URL
    private String loadJsUrl;

    // 最后加载的js URL
    private String lastLoadedJsUrl;

    private String firstUrlPath;

    private String firstUrl;
    private final ApiClient<String> jsFetcher;
    private LruCache<String, String> jsCache;
    private final PageCallback pageListener;

    public TradeWebViewClient(Activity activity, Bundle extras) {
        activityRef = new WeakReference<>(activity);

        jsInterceptor = new DnsWebResourceHandler();

        if (null != extras && extras.containsKey("extra_js_url")) {
            extraJsUrl = extras.getString("extra_js_url");
        }
        jsFetcher = new ApiClient<>();
        // `sizeOf` counts characters, so the cache holds at most 131072 characters of script in
        // total and evicts the least recently used entries beyond that.
        jsCache = new LruCache<String, String>(1024 * 128) {
            @Override
            protected int sizeOf(String key, String value) {
                return valueLength(key, value);
            }

            protected int valueLength(String key, String value) {
                return value == null ? 0 : value.length();
            }

        };
        // With no listener, the page events below are not forwarded.
        pageListener = null;
    }

    public TradeWebViewClient(Activity activity, Bundle extras, PageCallback listener) {
        activityRef = new WeakReference<>(activity);

        jsInterceptor = new DnsWebResourceHandler();

        if (null != extras && extras.containsKey("extra_js_url")) {
            extraJsUrl = extras.getString("extra_js_url");
        }

        jsFetcher = new ApiClient<>();
        jsCache = new LruCache<String, String>(1024 * 128) {
            @Override
            protected int sizeOf(String key, String value) {
                return valueLength(key, value);
            }

            protected int valueLength(String key, String value) {
                return value == null ? 0 : value.length();
            }

        };
        pageListener = listener;
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The handler gets the first chance at each request; a null response means the default
        // loading path is used.
        WebResourceResponse resp = jsInterceptor.interceptRequest(view, request);
        return resp == null ? super.shouldInterceptRequest(view, request) : resp;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse resp = jsInterceptor.interceptUrl(view, url);
        return resp == null ? super.shouldInterceptRequest(view, url) : resp;
    }

    @Override
    public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(url != null) {
            Logger.debug("onPageStarted 1 extraJsUrl = {}", extraJsUrl);
            Logger.debug("onPageStarted 1 mLoadJsUrl = {}", loadJsUrl);

            // `firstUrl` is captured once, from the first `onPageStarted` call with a non-null
            // URL.
            if (firstUrl  == null) {
                firstUrl = url;
                if(!TextUtils.isEmpty(firstUrl)) {
                    Uri urlUri = Uri.parse(firstUrl);
                    firstUrlPath = urlUri.getHost() + urlUri.getPath();
                    Logger.debug("firstUrlPath = {}", firstUrlPath);
                }
            }

            if ((firstUrl.equals(url) || url.contains(firstUrlPath)) && !TextUtils.isEmpty(extraJsUrl)) {
                loadJsUrl = extraJsUrl;
            } else {
                loadJsUrl = JuTradeSDK.matchJsUrl(url);
            }

            Logger.debug("onPageStarted 2 jsUrlStr = {}", loadJsUrl);
            // A fetch starts only when the chosen script is missing from the cache; a cached
            // script is run later by `onPageFinished`.
            if (!TextUtils.isEmpty(loadJsUrl) && TextUtils.isEmpty(jsCache.get(loadJsUrl))) {
                Logger.debug("onPageStarted 3 jsUrlStr = {}", loadJsUrl);
                jsFetcher.execute(new CacheFileToTextTask(loadJsUrl), new LoadJsCallback(loadJsUrl, view));
            }

            if(pageListener != null){
                pageListener.onPageStarted();
            }
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // 这里url有可能为null
        super.onPageFinished(view, url);
        Logger.debug("onPageFinished cJsUrl={}", url);
        // If the fetch has already finished, the script is run from the cache here. If not, this
        // value lets `LoadJsCallback` recognise that its script is still wanted.
        lastLoadedJsUrl = loadJsUrl;

        if (!TextUtils.isEmpty(lastLoadedJsUrl)) {
            String js = jsCache.get(lastLoadedJsUrl);
            if (!TextUtils.isEmpty(js)) {
                // A "javascript:" URL executes the script inside the currently loaded page.
                view.loadUrl("javascript:" + js);
                Logger.debug("execute js on onPageFinished ={}", lastLoadedJsUrl);
            }
        }
        if (pageListener != null) {
            pageListener.onPageFinished();
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Activity activity = activityRef.get();
        boolean handled;
        if (activity != null) {
            // When the activity is alive, the result from the superclass is ignored and
            // `UriRouter` decides; returning true stops the WebView from loading the URL itself.
            super.shouldOverrideUrlLoading(view, url);
            handled = UriRouter.getInstance().handleUri(activity, view, url);
        } else {
            handled = super.shouldOverrideUrlLoading(view, url);
        }
        return handled;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (this.pageListener != null) {
            this.pageListener.onReceivedError();
        }
    }


    private class LoadJsCallback extends DefaultCallback<String> {

        private String jsUrl;
        private final WebView webView;

        public LoadJsCallback(String jsUrl, WebView webView) {
            this.jsUrl = jsUrl;
            this.webView = webView;
        }

        @Override
        public void onResult(Object sender, ResultStatus status, Exception exception, String result) {
            switch (status) {
                case SUCCESS:
                    Logger.debug("onPageFinished {} js = {}####", result.length(), result);
                    // Removes every newline so the whole script is passed as a single line of the
                    // "javascript:" URL; the cache stores this stripped form.
                    String wholeJs = result.replaceAll("\n", "");
                    Logger.debug("onPageFinished {} wholeJS = {}####", wholeJs.length(), wholeJs);
                    // Runs the script only if the page that chose this URL has already finished;
                    // otherwise `onPageFinished` picks it up from the cache.
                    if (jsUrl != null && jsUrl.equals(lastLoadedJsUrl)) {
                        webView.loadUrl("javascript:" + wholeJs);
                        Logger.debug("execute js on LoadJsCallBack ={}", jsUrl);
                    }
                    // Cache under the URL this script was fetched from
                    if (!TextUtils.isEmpty(jsUrl) && !TextUtils.isEmpty(result)) {
                        jsCache.put(jsUrl, wholeJs);
                    }
                    break;
                case EXCEPTION:
                    // Failures are only logged and nothing is cached, so the next `onPageStarted`
                    // for this URL retries the fetch.
                    Logger.log(false, "onPageFinished EXCEPTION={}", new Object[]{exception});
                    break;
                default:
                    break;
            }
        }
    }
}
