package com.zaldelia.app.web.callback;

import android.webkit.WebView;

/**
 * A page's load events, as ActivityWebViewClient reports them.
 */
public interface PageCallback {
    void onPageStart();

    void onPageFinish(WebView view, String url);

    void onLoadError(WebView view, String failingUrl);
}
