/*
 * Lets any thread show or hide a splash view on an activity. Each call posts a task to that
 * activity's UI thread: pause shows the splash and resume hides it. Only activities that implement
 * LifecycleListener react; others are ignored.
 */
package com.jalrario.trade.android.sdk.react;

import android.app.Activity;

import com.jalrario.trade.android.sdk.react.lifecycle.LifecycleListener;

import java.lang.ref.WeakReference;

public class ActivityLifecycleNotifier {

    public static void notifyPause(final Activity nativeActivity){
        if(nativeActivity != null){
            // The posted task holds the activity only weakly, so a queued task does not keep it
            // alive. If the activity has been collected or is finishing when the task runs,
            // nothing happens.
            final WeakReference<Activity> activityRef = new WeakReference<Activity>(nativeActivity);
            nativeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = activityRef.get();
                    if(activity != null && !activity.isFinishing()
                            && activity instanceof LifecycleListener){
                        ((LifecycleListener) activity).showSplashView();
                    }
                }
            });
        }
    }

    public static void notifyResume(final Activity nativeActivity){
        if(nativeActivity != null){
            final WeakReference<Activity> activityRef = new WeakReference<Activity>(nativeActivity);
            nativeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = activityRef.get();
                    if(activity != null && !activity.isFinishing()
                        && activity instanceof LifecycleListener){
                        ((LifecycleListener) activity).hideSplashView();
                    }
                }
            });
        }
    }
}
