/*
 * WebView client that routes URL loads through WakeApiRegistry and lets a DnsWebResourceHandler
 * answer resource requests first. It also reports page start, finish and errors to an optional
 * PageCallback. For each request, the DNS handler's response is used whenever it is not null;
 * otherwise the superclass decides. The activity is held weakly, so once it has been collected,
 * URL handling falls back to the superclass alone.
 */
package com.zaldelia.app.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.zaldelia.app.react.jsbridge.WakeApiRegistry;
import com.zaldelia.app.web.callback.PageCallback;
import com.jalrario.trade.android.sdk.web.LoggingWebViewClient;
import com.jalrario.trade.android.sdk.web.DnsWebResourceHandler;
import com.xiaoenai.library.log.core.Logger;

import java.lang.ref.WeakReference;

public class ActivityWebViewClient extends LoggingWebViewClient {
  private final WeakReference<Activity> activityRef;
  private final PageCallback            listener;
  /**
   * One handler per client, created in the constructor and shared by both shouldInterceptRequest
   * overloads.
   */
  private       DnsWebResourceHandler   dnsHandler;

  public ActivityWebViewClient(Activity activity, PageCallback listener) {
    this.activityRef = new WeakReference<>(activity);
    this.listener = listener;
    dnsHandler = new DnsWebResourceHandler();
  }


  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Activity activity = this.activityRef.get();
    if (activity != null) {
      // The superclass call still runs, but its result is discarded: only the registry's answer
      // decides whether the WebView skips loading the URL.
      super.shouldOverrideUrlLoading(view, url);
      return WakeApiRegistry.getInstance().handleUri(activity, view, url);
    }

    return super.shouldOverrideUrlLoading(view, url);
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    // The request-based overload and the String overload below consult the same handler, so
    // interception works whichever one the WebView calls.
    WebResourceResponse dnsInterceptResponse = dnsHandler.interceptRequest(view, request);
    return dnsInterceptResponse == null ? super.shouldInterceptRequest(view, request) : dnsInterceptResponse;
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    WebResourceResponse dnsInterceptResponse = dnsHandler.interceptUrl(view, url);
    return dnsInterceptResponse == null ? super.shouldInterceptRequest(view, url) : dnsInterceptResponse;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    // A null url does not count as a page start, so the listener's failure state is not reset for
    // it.
    if (null != url && null != listener) {
      listener.onPageStart();
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    Logger.log("onPageFinished cJsUrl={}", url);
    if (null != listener) {
      listener.onPageFinish(view, url);
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // Only the failing URL is forwarded; errorCode and description reach only the superclass.
    super.onReceivedError(view, errorCode, description, failingUrl);
    if (null != listener) {
      listener.onLoadError(view, failingUrl);
    }
  }
}
