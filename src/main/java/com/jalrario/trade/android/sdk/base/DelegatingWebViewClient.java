/*
 * Forwards each WebViewClient callback this class overrides to an optional wrapped client first,
 * and then to the base WebViewClient implementation. For boolean "should" callbacks, the result is
 * true if either side says true. The delegate is asked first, and when it returns true the base is
 * not consulted. For request interception, the delegate's response wins, and the base is used only
 * when the delegate returns null. Callbacks added in later API levels reach the delegate only when
 * the device runs at least that level, while the base implementation is still called.
 */
package com.jalrario.trade.android.sdk.base;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DelegatingWebViewClient extends WebViewClient {
  /**
   * May be null; every method checks it and falls back to the base behavior alone, so a null
   * delegate gives plain WebViewClient behavior.
   */
  private final WebViewClient delegate;

  public DelegatingWebViewClient(WebViewClient delegate) {
    this.delegate = delegate;
  }

  @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Short-circuit order: a true from the delegate returns true without calling super, and a
    // false or null delegate leaves the answer to super.
    return (delegate != null && delegate.shouldOverrideUrlLoading(view, url))
        || super.shouldOverrideUrlLoading(view, url);
  }

  @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // The delegate sees the event before the base implementation runs; the same order holds for
    // the other void callbacks below.
    if (delegate != null) delegate.onPageStarted(view, url, favicon);
    super.onPageStarted(view, url, favicon);
  }

  @Override public void onPageFinished(WebView view, String url) {
    if (delegate != null) delegate.onPageFinished(view, url);
    super.onPageFinished(view, url);
  }

  @Override public void onLoadResource(WebView view, String url) {
    if (delegate != null) delegate.onLoadResource(view, url);
    super.onLoadResource(view, url);
  }

  @TargetApi(Build.VERSION_CODES.M) @Override
  public void onPageCommitVisible(WebView view, String url) {
    if (delegate != null) {
      // @TargetApi only affects lint, so this runtime check is what keeps the delegate call from
      // running below API level M.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        delegate.onPageCommitVisible(view, url);
      }
    }
    super.onPageCommitVisible(view, url);
  }

  @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    WebResourceResponse r = null;
    // A response from the delegate is returned as is; only a null result falls through to super.
    if (delegate != null) r = delegate.shouldInterceptRequest(view, url);
    if (r == null) r = super.shouldInterceptRequest(view, url);
    return r;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    WebResourceResponse r = null;
    if (delegate != null) {
      // Same first-non-null rule as the String variant, with the delegate skipped below LOLLIPOP
      // so it returns null there and super decides.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        r = delegate.shouldInterceptRequest(view, request);
      }
    }
    if (r == null) r = super.shouldInterceptRequest(view, request);
    return r;
  }

  @Override public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
    // Both sides receive the same cancel and continue Message objects, delegate first.
    if (delegate != null) delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    super.onTooManyRedirects(view, cancelMsg, continueMsg);
  }

  @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    if (delegate != null) delegate.onReceivedError(view, errorCode, description, failingUrl);
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  @TargetApi(Build.VERSION_CODES.M) @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    if (delegate != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        delegate.onReceivedError(view, request, error);
      }
    }
    super.onReceivedError(view, request, error);
  }

  @TargetApi(Build.VERSION_CODES.M) @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    if (delegate != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        delegate.onReceivedHttpError(view, request, errorResponse);
      }
    }
    super.onReceivedHttpError(view, request, errorResponse);
  }

  @Override public void onFormResubmission(WebView view, Message dontResend, Message resend) {
    if (delegate != null) delegate.onFormResubmission(view, dontResend, resend);
    super.onFormResubmission(view, dontResend, resend);
  }

  @Override public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    if (delegate != null) delegate.doUpdateVisitedHistory(view, url, isReload);
    super.doUpdateVisitedHistory(view, url, isReload);
  }

  @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // The same handler is given to the delegate and then to the base implementation, in that
    // order.
    if (delegate != null) delegate.onReceivedSslError(view, handler, error);
    super.onReceivedSslError(view, handler, error);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override
  public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
    if (delegate != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        delegate.onReceivedClientCertRequest(view, request);
      }
    }
    super.onReceivedClientCertRequest(view, request);
  }

  @Override public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    if (delegate != null) delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    super.onReceivedHttpAuthRequest(view, handler, host, realm);
  }

  @Override public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
    // Same rule as URL loading: a true from the delegate claims the key event and super is
    // skipped.
    return (delegate != null && delegate.shouldOverrideKeyEvent(view, event))
        || super.shouldOverrideKeyEvent(view, event);
  }

  @Override public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    if (delegate != null) delegate.onUnhandledKeyEvent(view, event);
    super.onUnhandledKeyEvent(view, event);
  }

  @Override public void onScaleChanged(WebView view, float oldScale, float newScale) {
    if (delegate != null) delegate.onScaleChanged(view, oldScale, newScale);
    super.onScaleChanged(view, oldScale, newScale);
  }

  @Override public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    if (delegate != null) delegate.onReceivedLoginRequest(view, realm, account, args);
    super.onReceivedLoginRequest(view, realm, account, args);
  }
}
