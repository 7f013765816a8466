/*
 * Posts show or hide requests for a loading indicator onto the activity's UI thread, delivering
 * them through the BridgeCallback interface that the activity implements. showSplash ends in
 * onSuccess() and hideSplash in onFailure(). Each call holds the activity only weakly and is
 * dropped if the activity is gone, finishing, or not a BridgeCallback.
 */
package com.zaldelia.app.react;

import android.app.Activity;

import com.zaldelia.app.react.callback.BridgeCallback;

import java.lang.ref.WeakReference;

/**
 * @Definition: 显示SplashView或进度条等加载容器
 */
public class SplashViewDispatcher {

    /**
     * 显示加载Loading
     *
     * @param activity
     */
    public static void showSplash(Activity activity) {
        if (activity != null) {
            // The weak reference lets the activity be collected if it is destroyed before the
            // posted task runs.
            final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            activity.runOnUiThread(() -> {
                Activity act = activityWeakReference.get();
                if (act != null && !act.isFinishing() && act instanceof BridgeCallback) {
                    ((BridgeCallback) act).onSuccess();
                }
            });
        }
    }

    /**
     * 隐藏加载Loading
     *
     * @param activity
     */
    public static void hideSplash(Activity activity) {
        if (activity != null) {
            final WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
            activity.runOnUiThread(() -> {
                Activity act = activityWeakReference.get();
                if (act != null && !act.isFinishing() && act instanceof BridgeCallback) {
                    ((BridgeCallback) act).onFailure();
                }
            });
        }
    }
}
