package com.zaldelia.app.common;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the app's live activities, oldest first. BaseActivity adds each on create and removes
 * it on destroy.
 */
public class AppManagerDelegate {

    private static final AppManagerDelegate INSTANCE = new AppManagerDelegate();

    private final List<Activity> activities = new ArrayList<>();

    private AppManagerDelegate() {
    }

    public static AppManagerDelegate getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * BaseActivity's call on resume; nothing in the app asks which activity is current.
     */
    public void updateCurrentActivity(Activity activity) {
    }

    public boolean existsActivity(String className) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The oldest live activity of exactly that class, or null.
     */
    public Activity getFirstActivityByClass(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass() == cls) {
                return activity;
            }
        }
        return null;
    }

    /**
     * Finishes every live activity of exactly that class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes all activities, newest first, forgets them and ends the process.
     */
    public void exitApp() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).finish();
        }
        activities.clear();
        Process.killProcess(Process.myPid());
    }
}
