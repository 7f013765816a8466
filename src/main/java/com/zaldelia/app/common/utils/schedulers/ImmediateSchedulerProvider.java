package com.zaldelia.app.common.utils.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.e.a_2;

/**
 * Implementation of the {@link BaseSchedulerProvider} making all {@link Scheduler}s immediate.
 */
public class ImmediateSchedulerProvider implements BaseSchedulerProvider {

    @NonNull
    @Override
    public Scheduler computation() {
        // All three methods return the same scheduler, so work meant for separate threads runs on
        // one.
        return a_2.c();
    }

    @NonNull
    @Override
    public Scheduler io() {
        return a_2.c();
    }

    @NonNull
    @Override
    public Scheduler ui() {
        return a_2.c();
    }

}
