/*
 * Creates a hidden WebView inside a given root, loads a URL into it, and releases it afterwards.
 * loadUrl can add an extra user-agent suffix from the Bundle and installs a new TradeWebViewClient
 * on each call. The expected order is createWebView, then loadUrl, then destroyWebView.
 */
package com.jalrario.trade.android.sdk.cache;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.jalrario.trade.android.sdk.TradeWebChromeClient;
import com.jalrario.trade.android.sdk.TradeWebViewClient;
import com.jalrario.trade.android.sdk.base.BaseWebView;
import com.jalrario.trade.android.sdk.base.BridgeHandler;
import com.xiaoenai.library.log.core.Logger;

/**
 * 初始化和去初始化WebView的工具类
 *
 */
public final class WebViewUtils {

	/**
	 * 初始化WebView
	 *
	 * @param root 根布局ViewGroup，用来装WebView
	 * @return 返回创建结果，如果失败返回null
	 */
	public static WebView createWebView(Activity activity, ViewGroup root) {
		Logger.info("createWebView root = {}", root);
		WebView webView = null;
		try {
			// A null root makes the method return null without creating anything.
			if (root != null) {
				webView = new BaseWebView(root.getContext());
				webView.getSettings().setGeolocationEnabled(false);
				TradeWebChromeClient chromeClient = new TradeWebChromeClient(activity);
				if (!(webView instanceof WebView)) {
					webView.setWebChromeClient(chromeClient);
				} else {
					// The chrome client is attached through VdsAgent.setWebChromeClient.
					VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
				}
				// The view starts as GONE, so callers must make it visible themselves.
				webView.setVisibility(View.GONE);
				root.addView(webView);
			}
		} catch (Exception e) {
			Logger.logError(true, "createWebView error {}", e.getMessage());
			return null;
		}
		return webView;
	}

	public static void loadUrl(Activity activity, WebView webView, String url,
                               Bundle extra, BridgeHandler bridgeHandler) {
		Logger.info("loadUrl url = {}, extra = {}", url, extra);
		// A null WebView or an empty URL makes this method do nothing.
		if (webView != null && !TextUtils.isEmpty(url)) {
			if (extra != null && !TextUtils.isEmpty(extra.getString("extra_user_agent"))) {
				String webviewUserAgent = webView.getSettings().getUserAgentString();
				String extraUserAgent = extra.getString("extra_user_agent", "");
				Logger.debug("userAgent = {} extraUserAgent = {}", webviewUserAgent, extraUserAgent);
				// The suffix is added only if the user agent does not already contain it, so
				// repeated loads do not stack copies. For example, "UA" becomes "UA X" once.
				if (!webviewUserAgent.contains(extraUserAgent)) {
					webView.getSettings().setUserAgentString(webviewUserAgent + " " + extraUserAgent);
				}
			}
			// Each call replaces any earlier WebViewClient with a new one built from this extra
			// and bridge handler.
			webView.setWebViewClient(new TradeWebViewClient(activity, extra, bridgeHandler));
			webView.loadUrl(url);
		}
	}

	/**
	 * 释放WebView占用的资源
	 *
	 * @param webView WebView Object
	 */
	public static void destroyWebView(WebView webView) {
		Logger.info("destoryWebView webView = {}", webView);
		if (webView != null) {
			webView.clearHistory();
			webView.freeMemory();
			webView.clearCache(false);
			webView.destroyDrawingCache();
			webView.stopLoading();
			// destroy() runs last, after loading has stopped, and the WebView must not be used
			// after this call.
			webView.destroy();
		}
	}
}
