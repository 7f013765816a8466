package com.shizhefei.eventbus;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the shizhefei EventBus (not served): runs a delivery now or on the main thread. */
public final class Util {
    private static Handler mainHandler;

    private Util() {
    }

    public static void post(IEvent event, boolean postMainThread, Runnable runnable) {
        if (!postMainThread || Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (Util.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
