package com.zaldelia.app.common.application.proxy.listener;

import android.content.res.Configuration;

/**
 * Mirrors the Application lifecycle; onCreate also receives the current process name.
 */
public interface ApplicationProxyListener {
    /**
     * Application的onCreate调用时的回调
     *
     * @param processName 当前的进程名
     */
    void onCreate(String processName);

    /**
     * Application 终止时的回调
     */
    void onTerminate();

    /**
     * 当App内存不足时的回调
     */
    void onLowMemory();

    /**
     * onTrimMemory
     *
     * @param level int
     */
    void onTrimMemory(int level);

    /**
     * onConfigurationChanged
     *
     * @param configuration 新的配置
     */
    void onConfigurationChanged(Configuration configuration);
}
