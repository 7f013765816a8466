/*
 * Logs each WebView chrome callback at debug level and otherwise hands it to the default
 * WebChromeClient unchanged. Two kinds of request are refused instead: geolocation prompts are
 * answered with a denial, and permission requests from web content are denied outright without
 * reaching the superclass.
 */
package com.jalrario.trade.android.sdk.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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

import com.xiaoenai.library.log.core.Logger;

public class LoggingWebChromeClient extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Logs only the callback name, not the console text; the superclass result is returned as
        // is.
        Logger.debug("onConsoleMessage");
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        Logger.debug("onCreateWindow");
        // The superclass returns false here, so no new window is created.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning the superclass's false lets the WebView show its default alert dialog.
        Logger.debug("onJsAlert url:{} , message:{}" , url , message);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        Logger.debug("onJsBeforeUnload url:{} , message:{}" , url , message);
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Logger.debug("onJsConfirm url:{} , message:{}" , url , message);
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // defaultValue is not logged; the superclass result decides whether the WebView shows its
        // own prompt.
        Logger.debug("onJsPrompt url:{} , message:{}" , url , message);
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        Logger.debug("onShowFileChooser");
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @Override
    public void onCloseWindow(WebView window) {
        Logger.debug("onCloseWindow");
        super.onCloseWindow(window);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        Logger.debug("onGeolocationPermissionsHidePrompt");
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        Logger.debug("onGeolocationPermissionsShowPrompt origin:{}" , origin);
        // Denies location access for this origin with retain set to false, so the choice is not
        // remembered and the page can ask again; super is still called after the denial.
        callback.invoke(origin , false , false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        Logger.debug("onHideCustomView");
        super.onHideCustomView();
    }

    /**
     * PermissionRequest exists from API 21, hence the TargetApi annotation. Every request is
     * denied and super is not called.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(PermissionRequest request){
        Logger.debug("onPermissionRequest");
        request.deny();
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        Logger.debug("onPermissionRequestCanceled");
        super.onPermissionRequestCanceled(request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100 while the page loads.
        Logger.debug("onProgressChanged newProgress:{}" , newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        Logger.debug("onReceivedIcon");
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.debug("onReceivedTitle title:{}" , title);
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        Logger.debug("onReceivedTouchIconUrl url:{} , precomposed:{}" , url , precomposed);
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        Logger.debug("onRequestFocus");
        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Logger.debug("onShowCustomView");
        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onJsTimeout() {
        Logger.debug("onJsTimeout");
        return super.onJsTimeout();
    }
}
