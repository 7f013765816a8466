package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.ui.AlibcWebViewActivity;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

/**
 * Stand-in for Baichuan's trade pages (not served; a trade service is not rebuilt). A page it is
 * asked to show opens as a plain WebView page: in the caller's WebView, or else in its own page
 * (AlibcWebViewActivity). Nothing is bought, so the callback is never told of a trade.
 */
public class AlibcTrade {

    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                           AlibcTradeCallback callback) {
        if (page == null || page.getUrl() == null) {
            return fail(callback);
        }
        activity.startActivity(new Intent(activity, AlibcWebViewActivity.class)
            .putExtra(AlibcWebViewActivity.EXTRA_URL, page.getUrl()));
        return 0;
    }

    public static int show(Activity activity, WebView webView, WebViewClient webViewClient,
                           WebChromeClient webChromeClient, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                           AlibcTradeCallback callback) {
        if (page == null || page.getUrl() == null) {
            return fail(callback);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(page.getUrl());
        return 0;
    }

    private static int fail(AlibcTradeCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "no page to show");
        }
        return -1;
    }
}
