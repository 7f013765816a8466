/*
 * React Native module registered as "WakeJsBridge" that lets JavaScript send a URI string and get
 * a Promise back. sendPromiseProtocol hops to the UI thread, then actionReact stores the Promise
 * on the activity's root view under R.id.tag_action_id and hands the URI to WakeApiRegistry. A
 * non-empty string from dispatchUri resolves the Promise at once. Otherwise the Promise stays open
 * for a bridge API, such as the upload or video picker, that reads it from the tag and resolves it
 * later.
 */
package com.zaldelia.app.react.module;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zaldelia.app.R;
import com.zaldelia.app.react.jsbridge.WakeApiRegistry;
import com.jalrario.trade.android.sdk.react.ReactRootProvider;
import com.xiaoenai.library.log.core.Logger;

public class WakeReactBridgeModule extends ReactContextBaseJavaModule {

    public WakeReactBridgeModule(final ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "WakeJsBridge";
    }

    private void actionReact(final Activity activity, final String uri, final Promise promise) {
        Logger.info("actionReact activity = {} {}", activity, uri);
        String data = null;
        // Only activities implementing ReactRootProvider supply the root view that carries the
        // Promise; others are rejected.
        if (activity instanceof ReactRootProvider) {
            Logger.info("actionReact activity = {} {}", activity, uri);
            try {
                final View actionView = ((ReactRootProvider) activity).getRootView();
                Logger.info("actionReact actionView = {} {}", actionView, uri);
                if (actionView != null) {
                    // This tag is the hand-off to the bridge APIs, so it must be set before
                    // dispatchUri runs.
                    actionView.setTag(R.id.tag_action_id, promise);
                    data = WakeApiRegistry.getInstance().dispatchUri(getCurrentActivity(), actionView, uri);
                } else {
                    promise.reject(new IllegalStateException("Root view is not available"));
                }
                Logger.info("actionReact data = {} {}", data, uri);
            } catch (final Exception e) {
                Logger.error(e.getMessage());
                ThrowableExtension.printStackTrace(e);
                // Exceptions from the root-view lookup or dispatch reject the Promise after their
                // message is logged.
                promise.reject(e);
            }
        } else {
            promise.reject(new IllegalStateException("Current activity does not provide a root view"));
        }
        if (!TextUtils.isEmpty(data)) {
            promise.resolve(data);
        }
    }

    @ReactMethod
    public void sendPromiseProtocol(final String uri, final Promise promise) {
        Logger.info("uri = {}", uri);
        final Activity activity = getCurrentActivity();
        Logger.info("activity = {}", activity);
        // A missing or finishing activity is rejected at once instead of dispatching.
        if (activity != null && !activity.isFinishing()) {
            // Dispatch runs on the UI thread since it touches views and may start activities.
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
