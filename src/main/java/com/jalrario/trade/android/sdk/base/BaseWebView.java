/*
 * Turns on JavaScript and DOM storage from both constructors. WebView's clearHistory and
 * scroll-change hooks are passed on to two optional listeners, each set through its own setter and
 * skipped while it is null.
 */
package com.jalrario.trade.android.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The SDK's WebView: JavaScript on (the bridge answers prompt() calls), and listeners for a
 * cleared history and for reaching or leaving the top of the page.
 */
public class BaseWebView extends WebView {

    public interface ClearHistoryListener {
        void onClearHistory();
    }

    public interface ScrollListener {
        void onScrollTop(boolean isTop);
    }

    private ClearHistoryListener clearHistoryListener;
    private ScrollListener scrollListener;

    public BaseWebView(Context context) {
        super(context);
        init();
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so a view built in code and one inflated from XML get the same
     * settings.
     */
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setClearHistoryListener(ClearHistoryListener listener) {
        this.clearHistoryListener = listener;
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void clearHistory() {
        // The history is cleared before the listener runs, so the listener already sees an empty
        // back list.
        super.clearHistory();
        if (clearHistoryListener != null) {
            clearHistoryListener.onClearHistory();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // t is the new vertical offset. The listener runs on every scroll change, not only
            // when the top state flips, and gets true only at offset 0.
            scrollListener.onScrollTop(t == 0);
        }
    }
}
