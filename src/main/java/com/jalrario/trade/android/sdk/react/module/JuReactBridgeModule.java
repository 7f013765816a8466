package com.jalrario.trade.android.sdk.react.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.R;
import com.jalrario.trade.android.sdk.protocol.UriRouter;
import com.jalrario.trade.android.sdk.react.ReactRootProvider;
import com.xiaoenai.library.log.core.Logger;

/**
 * Exposed to JS as "JalrarioJsBridge". It runs URIs through UriRouter and answers through a Promise.
 */
public class JuReactBridgeModule extends ReactContextBaseJavaModule {
    public JuReactBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "JalrarioJsBridge";
    }


    /**
     * Resolves here only when executeUri returns a non-empty string. Otherwise the promise stays
     * on the root view tag for the URI handler to settle. It is rejected when the activity is no
     * ReactRootProvider or has no root view.
     */
    private void actionReact(Activity activity, final String uri, final Promise promise) {
        String data = null;
        Logger.info("actionReact activity = {} {}", activity, uri);
        if (activity instanceof ReactRootProvider) {
            Logger.info("actionReact activity = {} {}", activity, uri);
            try {
                View rootView = ((ReactRootProvider) activity).getRootView();
                Logger.info("actionReact actionView = {} {}", rootView, uri);
                if (rootView != null) {
                    // Must be set before executeUri so the handler can find the promise.
                    rootView.setTag(R.id.jutrade_action_tag_id, promise); // 设置响应内容
                    data = UriRouter.getInstance().executeUri(getCurrentActivity(), rootView, uri);
                } else {
                    promise.reject(new IllegalStateException("Root view is not available"));
                }
                Logger.info("actionReact data = {} {}", data, uri);
            } catch (Exception e) {
                Logger.error(e.getMessage(), new Object[0]);
                ThrowableExtension.printStackTrace(e);
                // data is still null after a failure, so the resolve below is skipped and the
                // promise is not settled twice.
                promise.reject(e);
            }
        } else {
            promise.reject(new IllegalStateException("Current activity does not provide a root view"));
        }
        if (!TextUtils.isEmpty(data)) {
            promise.resolve(data);
        }
    }


    /**
     * Rejects the promise when there is no current activity or it is finishing. The work runs on
     * the UI thread because it touches views.
     */
    @ReactMethod
    public void sendPromiseProtocol(final String uri, final Promise promise) {
        Logger.info("uri = {}", uri);
        final Activity activity = getCurrentActivity();
        Logger.info("activity = {}", activity);
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.info("actionReact activity = {}", activity);
                    actionReact(activity, uri, promise);
                }
            });
        } else {
            promise.reject(new IllegalStateException("No active activity is available"));
        }
    }


}
