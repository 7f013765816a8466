package com.jalrario.trade.android.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The lifecycle callbacks DeviceInfo registers. Nothing in the SDK reads which activity is in
 * front, so it keeps none.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public ActivityTracker(Application application) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
