/*
 * Wraps another WebChromeClient, which may be null, in three patterns. Notification-only callbacks
 * call the delegate and then super. Callbacks that hand over something to answer once (custom
 * view, new window, geolocation, permission, file chooser) go to exactly one side: the delegate
 * when present, otherwise super. JavaScript dialogs and console messages ask the delegate first
 * and reach super only when the delegate does not return true. With a null delegate every call
 * ends in the plain WebChromeClient behaviour.
 */
package com.jalrario.trade.android.sdk.base;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards every callback to the wrapped client, which may be null; then the base WebChromeClient
 * answers. Same shape as DelegatingWebViewClient.
 */
public class DelegatingWebChromeClient extends WebChromeClient {
  /**
   * Fixed at construction, so the routing of each callback never changes afterwards.
   */
  private final WebChromeClient delegate;

  public DelegatingWebChromeClient(WebChromeClient delegate) {
    this.delegate = delegate;
  }

  /**
   * Both sides see the progress, the delegate first.
   */
  @Override public void onProgressChanged(WebView view, int newProgress) {
    if (delegate != null) delegate.onProgressChanged(view, newProgress);
    super.onProgressChanged(view, newProgress);
  }

  @Override public void onReceivedTitle(WebView view, String title) {
    if (delegate != null) delegate.onReceivedTitle(view, title);
    super.onReceivedTitle(view, title);
  }

  @Override public void onReceivedIcon(WebView view, Bitmap icon) {
    if (delegate != null) delegate.onReceivedIcon(view, icon);
    super.onReceivedIcon(view, icon);
  }

  /**
   * Only one side gets the view and its callback, so the callback is not answered twice; super
   * never runs while a delegate exists.
   */
  @Override public void onShowCustomView(View view, CustomViewCallback callback) {
    if (delegate != null) delegate.onShowCustomView(view, callback);
    else super.onShowCustomView(view, callback);
  }

  @Override public void onHideCustomView() {
    if (delegate != null) delegate.onHideCustomView();
    else super.onHideCustomView();
  }

  @Override public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
    // The delegate's answer is used as it stands, so a delegate returning false refuses the new
    // window without super being asked.
    return delegate != null ? delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        : super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
  }

  @Override public void onCloseWindow(WebView window) {
    if (delegate != null) delegate.onCloseWindow(window);
    super.onCloseWindow(window);
  }

  /** A true from the wrapped client means it answered the dialog; the base class is asked otherwise. */
  @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    return (delegate != null && delegate.onJsAlert(view, url, message, result))
        || super.onJsAlert(view, url, message, result);
  }

  @Override public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    return (delegate != null && delegate.onJsConfirm(view, url, message, result))
        || super.onJsConfirm(view, url, message, result);
  }

  /**
   * A delegate that returns true owns the JsPromptResult and must confirm or cancel it itself,
   * because super is then skipped.
   */
  @Override public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    return (delegate != null && delegate.onJsPrompt(view, url, message, defaultValue, result))
        || super.onJsPrompt(view, url, message, defaultValue, result);
  }

  @Override public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
    return (delegate != null && delegate.onJsBeforeUnload(view, url, message, result))
        || super.onJsBeforeUnload(view, url, message, result);
  }

  /**
   * The origin's callback goes to one side only; with a delegate present, super never sees the
   * request.
   */
  @Override public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    if (delegate != null) delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    else super.onGeolocationPermissionsShowPrompt(origin, callback);
  }

  /**
   * The request goes to one side only, so it is granted or denied there; super is skipped when a
   * delegate exists.
   */
  @Override public void onPermissionRequest(PermissionRequest request) {
    if (delegate != null) delegate.onPermissionRequest(request);
    else super.onPermissionRequest(request);
  }

  /**
   * True means the delegate handled the message; otherwise super's answer is returned.
   */
  @Override public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    return (delegate != null && delegate.onConsoleMessage(consoleMessage))
        || super.onConsoleMessage(consoleMessage);
  }

  @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
    // As with onCreateWindow, a delegate's false means no chooser is shown; the base class itself
    // returns false here.
    return delegate != null ? delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams)
        : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
  }
}
