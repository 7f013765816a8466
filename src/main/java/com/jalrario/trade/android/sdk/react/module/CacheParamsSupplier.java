/*
 * Supplies Fresco's bitmap memory-cache limits, sized from the app's memory class. On Lollipop and
 * later it allows 56 cached entries and eviction queues of 5 entries and 5 bytes, with a 1-byte
 * maximum entry size. Earlier versions get 128 entries and no other limit.
 */
package com.jalrario.trade.android.sdk.react.module;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public class CacheParamsSupplier implements Supplier<MemoryCacheParams> {
    private final ActivityManager activityManager;

    public MemoryCacheParams get() {
        return this.getMemoryCacheParams();
    }

    public CacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams getMemoryCacheParams() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new MemoryCacheParams(this.computeMaxCacheSize(), 56, 5, 5, 1) : new MemoryCacheParams(this.computeMaxCacheSize(), 128, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Below 32 MB the limit is 4 MB, below 64 MB it is 6 MB, and above that it is a fifth. For
     * example, a 192 MB class gives 201326592 / 5 = 40265318 bytes.
     */
    private int computeMaxCacheSize() {
        int maxMemory = Math.min(this.activityManager.getMemoryClass() * 1048576, Integer.MAX_VALUE);
        if (maxMemory < 33554432) {
            return 4194304;
        } else if (maxMemory < 67108864) {
            return 6291456;
        } else {
            return maxMemory / 5;
        }
    }
}
