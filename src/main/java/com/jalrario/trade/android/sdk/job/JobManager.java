package com.jalrario.trade.android.sdk.job;

import android.content.Context;

import com.jalrario.trade.android.sdk.react.codepush.CodePush;

/**
 * Background work that follows init: the trade bundle's update check, which keeps to the interval
 * the server gave.
 */
public class JobManager {
    private static final JobManager INSTANCE = new JobManager();

    public static JobManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        CodePush.getInstance().checkUpdate(null, false);
    }
}
