package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/**
 * Stand-in for Baichuan's SDK entry (not served): it only remembers whether it was set up.
 */
public class AlibcTradeSDK {
    private static volatile boolean initialized;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        initialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void destory() {
        initialized = false;
    }
}
