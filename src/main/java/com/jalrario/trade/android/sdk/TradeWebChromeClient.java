/*
 * Lets page JavaScript talk to the app through `prompt()`: each prompt message is offered to
 * `UriRouter`, and a handled message confirms the prompt instead of showing a dialog.
 */
package com.jalrario.trade.android.sdk;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.jalrario.trade.android.sdk.protocol.UriRouter;
import com.jalrario.trade.android.sdk.web.LoggingWebChromeClient;

import java.lang.ref.WeakReference;

public class TradeWebChromeClient extends LoggingWebChromeClient {

    /**
     * The weak reference keeps this client from holding the activity alive; once the activity is
     * collected, every prompt falls through to default handling.
     */
    private final WeakReference<Activity> activityRef;

    public TradeWebChromeClient(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        Activity activity = activityRef.get();
        if (activity != null && UriRouter.getInstance().handleUri(activity, view, message)) {
            // Confirming completes the page's `prompt()` call, and returning true tells the
            // WebView that no dialog is needed.
            result.confirm();
            return true;
        }
        return false;
    }

}
