/*
 * Chrome client that passes page prompts to WakeApiRegistry and forwards received titles to an
 * optional TitleCallback. The activity is held weakly, so this client does not keep it alive after
 * it finishes.
 */
package com.zaldelia.app.web;

import android.app.Activity;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.zaldelia.app.react.jsbridge.WakeApiRegistry;
import com.zaldelia.app.web.callback.TitleCallback;
import com.jalrario.trade.android.sdk.web.LoggingWebChromeClient;

import java.lang.ref.WeakReference;

public class ActivityWebChromeClient extends LoggingWebChromeClient {
  private final WeakReference<Activity> activityRef;
  private final TitleCallback           listener;

  public ActivityWebChromeClient(Activity activity, TitleCallback listener) {
    this.activityRef = new WeakReference<>(activity);
    this.listener = listener;
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
    // If the activity is gone or the registry does not handle the message, returning false leaves
    // the prompt to the WebView's default behaviour; returning true after confirm() completes the
    // prompt without a dialog.
    Activity activity = activityRef.get();
    if (activity != null && WakeApiRegistry.getInstance().handleUri(activity, view, message)) {
      result.confirm();
      return true;
    }
    return false;
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);

    // listener may be null, as it is when WakeWebPageFragment creates this client.
    if (listener != null) {
      listener.onTitleReceive(view, title);
    }
  }
}
