/*
 * Tracks whether the app is in the foreground by debouncing activity pause and resume events and
 * by exchanging broadcasts between the main process and a secondary process. A resume marks the
 * app foreground at once, cancels any pending background check, notifies watchers if it was in the
 * background, and broadcasts this process's action. A pause schedules a check CHECK_DELAY later on
 * the main looper that marks the app background and notifies watchers only if no resume came in
 * between. A receiver records whether a screen-off happened while in the foreground, and it forces
 * foreground when the other process reports a resume.
 */
package com.zaldelia.app.common.application.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.zaldelia.app.utils.extras.ProcessUtil;
import com.xiaoenai.library.log.core.Logger;

import java.util.ArrayList;

public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * The secondary process sends ENTER_SUB_PROCESS and the main process listens for it, and vice
     * versa for ENTER_MAIN_PROCESS.
     */
    public static final String ACTION_ENTER_SUB_PROCESS = "lijunguan.github.io.mutilprocess.ENTER_SUB_PROCESS";
    public static final String ACTION_ENTER_MAIN_PROCESS = "lijunguan.github.io.mutilprocess.ENTER_MAIN_PROCESS";

    /**
     * Milliseconds a pause waits for a resume; moving from activity A to B pauses A and resumes B
     * inside this window, so no background event fires.
     */
    private static final long CHECK_DELAY = 800;

    private Context mContext;

    private boolean mForeground = false;
    private boolean mPaused = true;
    /**
     * Set on screen-off to whether the app was in the foreground then, passed to watchers on the
     * next foreground transition and cleared after it.
     */
    private boolean mIsCauseScreenOff = false;
    private boolean mIsSubProcess = false;

    private Handler mHandler;
    private Runnable mEnterBackgroundRunnable;

    /**
     * Zero until the first background transition, so a main-process first resume reports the full
     * elapsedRealtime as background time.
     */
    private long mEnterBackgroundTime;

    /**
     * Guarded by its own monitor in add, remove and copyListeners.
     */
    private final ArrayList<AppLifecycleWatcher> mForegroundChangedListeners = new ArrayList<>();

    public interface AppLifecycleWatcher {
        void onAppForeground(Activity activity, long backgroundTime, boolean isScreenOff);

        void onAppBackground();
    }

    class ScreenLockAndMultiProcessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // SCREEN_ON is in the filter but has no case here, so it is ignored.
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    mIsCauseScreenOff = isForeground();
                    Logger.log("Screen Off");
                    break;
                case ACTION_ENTER_MAIN_PROCESS:
                case ACTION_ENTER_SUB_PROCESS:
                    // Another process resumed an activity, so this one counts as foreground too
                    // and its pending background check is dropped.
                    setForeground();
                    break;
            }
        }
    }

    public AppLifecycleManager(Application application) {
        mHandler = new Handler(Looper.getMainLooper());

        mContext = application;
        String processName = ProcessUtil.readProcessName(android.os.Process.myPid());
        // A process name that differs from the package name marks a secondary process.
        mIsSubProcess = !mContext.getPackageName().equals(processName);

        // A secondary process starts as foreground; the main process starts in the background, so
        // its first resume notifies watchers.
        mForeground = mIsSubProcess;

        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Each process registers only the other side's action, so it does not react to its own
        // broadcast.
        if (mIsSubProcess) {
            screenFilter.addAction(ACTION_ENTER_MAIN_PROCESS);
        } else {
            screenFilter.addAction(ACTION_ENTER_SUB_PROCESS);
        }
        application.registerReceiver(new ScreenLockAndMultiProcessReceiver(), screenFilter);

        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
        // Captured before the overwrite below so the transition can still be detected.
        boolean wasBackground = !mForeground;
        mForeground = true;
        // Cancels the check from the previous pause so a quick pause and resume does not count as
        // backgrounding.
        if (null != mEnterBackgroundRunnable) {
            mHandler.removeCallbacks(mEnterBackgroundRunnable);
        }
        if (wasBackground) {
            // Example: backgrounded at 10,000 ms and resumed at 25,000 ms gives 15,000.
            long backgroundTime = SystemClock.elapsedRealtime() - mEnterBackgroundTime;
            Logger.log("App enter foreground , in background time = {}", backgroundTime);
            // A failing watcher is logged and skipped so the rest are still notified.
            for (AppLifecycleWatcher l : copyListeners()) {
                try {
                    l.onAppForeground(activity, backgroundTime, mIsCauseScreenOff);
                } catch (Exception e) {
                    Logger.log("AppLifecycleWatcher throw exception {}", e.toString());
                }
            }
            mIsCauseScreenOff = false;
        }

        // Sent on every resume, not only on transitions, which keeps the other process's pending
        // background check cancelled.
        if (mIsSubProcess) {
            sendAction(ACTION_ENTER_SUB_PROCESS);
        } else {
            sendAction(ACTION_ENTER_MAIN_PROCESS);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;

        if (null != mEnterBackgroundRunnable) {
            mHandler.removeCallbacks(mEnterBackgroundRunnable);
        }
        // Replaces the previous runnable, so only the latest pause's check can fire.
        mHandler.postDelayed(mEnterBackgroundRunnable = new Runnable() {
            @Override
            public void run() {
                // A resume in between clears mPaused, and setForeground removes the runnable, so
                // either prevents the background transition.
                if (mForeground && mPaused) {
                    mForeground = false;
                    mEnterBackgroundTime = SystemClock.elapsedRealtime();
                    Logger.log("App enter background");
                    for (AppLifecycleWatcher l : copyListeners()) {
                        try {
                            l.onAppBackground();
                        } catch (Exception e) {
                            Logger.log("AppLifecycleWatcher throw exception {}", e.toString());
                        }
                    }
                }
            }
        }, CHECK_DELAY);
    }

    public void addListener(@NonNull AppLifecycleWatcher listener) {
        synchronized (mForegroundChangedListeners) {
            mForegroundChangedListeners.add(listener);
        }
    }

    public void removeListener(@NonNull AppLifecycleWatcher listener) {
        synchronized (mForegroundChangedListeners) {
            mForegroundChangedListeners.remove(listener);
        }
    }

    public boolean isForeground() {
        return mForeground;
    }

    public boolean isBackground() {
        return !mForeground;
    }

    public boolean isMainProcess() {
        return !mIsSubProcess;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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

    /**
     * A copy taken under the list's lock, so a listener may add or remove listeners while the
     * copy is iterated.
     */
    private ArrayList<AppLifecycleWatcher> copyListeners() {
        synchronized (mForegroundChangedListeners) {
            return new ArrayList<>(mForegroundChangedListeners);
        }
    }

    /**
     * An implicit broadcast carrying only the action; the other process's receiver matches it by
     * its filter.
     */
    private void sendAction(String action) {
        Intent intent = new Intent(action);
        mContext.sendBroadcast(intent);
    }

    /**
     * Sets foreground without notifying watchers or touching mPaused, so a later resume sees no
     * transition and calls no onAppForeground.
     */
    public void setForeground() {
        if (null != mEnterBackgroundRunnable) {
            mHandler.removeCallbacks(mEnterBackgroundRunnable);
        }
        mForeground = true;
    }

}
