package com.jalrario.trade.android.sdk.base;

/**
 * The page callback of a WebView that runs the JS bridge (WebViewUtils.loadUrl).
 */
public interface BridgeHandler extends PageCallback {
}
