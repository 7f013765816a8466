/*
 * Supplies the RxJava schedulers that callers subscribe and observe on, through the scheduler
 * interface and one shared instance.
 */
package com.zaldelia.app.common.utils.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's schedulers: RxJava's computation and io pools and the Android main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {
    private static SchedulerProvider INSTANCE;

    /**
     * Synchronized so that two threads calling on first use both get the same lazily built
     * instance.
     */
    public static synchronized SchedulerProvider getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }

    private SchedulerProvider() {
    }

    @NonNull
    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @NonNull
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @NonNull
    @Override
    public Scheduler ui() {
        // Scheduler for the Android main thread; work observed here may touch views.
        return AndroidSchedulers.mainThread();
    }
}
