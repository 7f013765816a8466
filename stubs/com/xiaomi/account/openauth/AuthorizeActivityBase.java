package com.xiaomi.account.openauth;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the Xiaomi account SDK's authorize page (the SDK is not served): it shows the page
 * given as the "url" extra in a WebView and reports its progress and errors to the subclass's
 * callbacks, hiding the error UI as a page starts. It signs nobody in: no code or token is ever returned.
 */
public abstract class AuthorizeActivityBase extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onUpdateProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                onHideErrorUI();
                onShowProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                onHideProgress();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    onShowErrorUI();
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    protected View getWebView() {
        return webView;
    }

    protected void refreshWebView() {
        onHideErrorUI();
        webView.reload();
    }

    protected void onShowProgress() {
    }

    protected void onUpdateProgress(int progress) {
    }

    protected void onHideProgress() {
    }

    protected void onShowErrorUI() {
    }

    protected void onHideErrorUI() {
    }
}
