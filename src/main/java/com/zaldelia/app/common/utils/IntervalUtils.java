/*
 * Rate-limits loads per cache key by storing the time of the last true result.
 */
package com.zaldelia.app.common.utils;

import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.utils.cache.CacheManager;

/**
 * 超时工具
 */

public class IntervalUtils{

    /**
     * 根据保存时间判断是否需要读取
     *
     * @return 超时返回 true
     */
    public static boolean isNeedLoad(String key, int interval) {
        long saveTime = CacheManager.getDefaultCache().getLong(key, 0L);
        // Returns true and saves the current time when interval has passed since the saved time or
        // the clock reads earlier than it. A missing key reads as 0, so the first call returns
        // true. Units follow getCurrentAdjustTime.
        if(CommonHelper.getCurrentAdjustTime() < saveTime || CommonHelper.getCurrentAdjustTime() > saveTime + interval) {
            CacheManager.getDefaultCache().put(key, CommonHelper.getCurrentAdjustTime());
            return true;
        }
        return false;
    }

}
