package com.zaldelia.app.web.callback;

import android.webkit.WebView;

/**
 * A page's title, as ActivityWebChromeClient receives it.
 */
public interface TitleCallback {
    void onTitleReceive(WebView view, String title);
}
