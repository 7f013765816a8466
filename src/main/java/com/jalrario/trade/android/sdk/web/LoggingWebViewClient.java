/*
 * Logs WebView page and resource events at debug level and passes most of them to WebViewClient's
 * default handling. SSL errors are handled apart from the default: a page with one loads only if
 * the server certificate passes CertificateVerifier.verifyFingerprint. On the "googleplay" channel
 * the user is first asked whether to continue, and only that answer leads to the check.
 */
package com.jalrario.trade.android.sdk.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrario.trade.android.sdk.DeviceInfo;
import com.jalrario.trade.android.sdk.R;
import com.jalrario.trade.android.sdk.support.CertificateVerifier;
import com.xiaoenai.library.log.core.Logger;

public class LoggingWebViewClient extends WebViewClient {

    @Override
    public void onLoadResource(WebView view, String url) {
        // In the pass-through callbacks super runs first, then the event is logged.
        super.onLoadResource(view, url);
        Logger.debug("onLoadResource: url = {}", url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        Logger.debug("onPageCommitVisible: url = {}", url);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
        // The superclass's default sends dontResend, so the form data is not posted again.
        Logger.debug("onFormResubmission: dontResend = {} resend = {}", dontResend, resend);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.debug("onPageFinished: url = {}", url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.debug("onPageStarted: url = {}", url);
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
        Logger.debug("onReceivedClientCertRequest: request = {}", request);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.debug("onReceivedError: errorCode = {} description = {} failingUrl = {}", errorCode, description,
                failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger.debug("onReceivedError: request = {} error = {}", request, error);
        // request.getUrl needs API 21 and WebResourceError.getDescription API 23, so each extra
        // log line has its own version check.
        if (null != request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.debug("request url:{}" , request.getUrl().toString());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.debug("error :{}" , error.getDescription());
            }
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
        Logger.debug("onReceivedHttpAuthRequest: host = {} realm = {}", host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        Logger.debug("onReceivedHttpError: request = {} errorResponse = {}", request, errorResponse);
        // The URL and reason phrase are logged only from API 21, where WebResourceRequest exists.
        if (null != request){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Logger.debug("request url:{}" , request.getUrl().toString());
                Logger.debug("error :{}" , errorResponse.getReasonPhrase());
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
        Logger.debug("onReceivedLoginRequest: realm = {} account = {} args = {}", realm, account, args);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {

        Logger.debug("onReceivedSslError: error = {}", error);

        // Only the "googleplay" channel shows the confirmation dialog; any other value, null
        // included, goes straight to the fingerprint check.
        if ("googleplay".equals(DeviceInfo.getInstance().getChannel())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(R.string.web_error_ssl_cert_invalid);
            builder.setPositiveButton(R.string.web_continue_load, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog , int which) {
                    // Reports the click to VdsAgent before acting on it.
                    VdsAgent.onClick(this, dialog, which);
                    // Continue still runs the fingerprint check rather than proceeding outright.
                    handleSslError(view, handler, error);
                }
            });
            builder.setNegativeButton(R.string.web_cancel_load, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog , int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // Cancel stops the load without any check.
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            // dialog is typed AlertDialog and create returns a non-null dialog, so it is shown
            // through VdsAgent.showDialog.
            if (!(dialog instanceof AlertDialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog((AlertDialog) dialog);
            }
        } else {
            handleSslError(view, handler, error);
        }
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        Logger.debug("onScaleChanged: oldScale = {} newScale = {}", oldScale, newScale);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        Logger.debug("shouldOverrideKeyEvent: event = {}", event);
        // Returns the superclass's false, so the WebView handles the key event itself.
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug("shouldOverrideUrlLoading: url = {}", url);
        // Returns the superclass's false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Proceeds only when verifyFingerprint returns true for the certificate carried by the error.
     * An exception from the check is logged by message and leaves ok false, so the load is
     * cancelled.
     */
    private void handleSslError(WebView view, SslErrorHandler handler, SslError error) {
        boolean ok = false;

        try {
            ok = CertificateVerifier.verifyFingerprint(error.getCertificate(), "");
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        if (ok) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }
}
