package com.zaldelia.app.common.utils.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;

/**
 * Allow providing different types of {@link Scheduler} from {@link BaseSchedulerProvider}.
 */
public interface BaseSchedulerProvider {

    /**
     * Implementations must never return null; callers use the returned scheduler directly.
     */
    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler io();

    @NonNull
    Scheduler ui();
}
