/*
 * Base application class that attaches listeners supplied by subclasses to an application proxy
 * and an action proxy, then forwards process-level callbacks (create, low memory, trim memory,
 * terminate, configuration change) to the application proxy, logging each one. onCreate creates
 * the main handler and runs initializeInjector before handing the subclass's process name to the
 * proxy's onCreate, so the proxy already has its listener at that point. It then registers
 * activity lifecycle callbacks that only log. Foreground and background queries and watcher
 * registration are delegated to mAppLifecycleManager.
 */
package com.zaldelia.app.common.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import com.zaldelia.app.common.application.proxy.AppLifecycleManager;
import com.zaldelia.app.common.application.proxy.ApplicationActionProxy;
import com.zaldelia.app.common.application.proxy.ApplicationProxy;
import com.zaldelia.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.zaldelia.app.common.application.proxy.listener.ApplicationProxyListener;
import com.zaldelia.app.common.view.proxy.listener.ActivityProxyListener;
import com.xiaoenai.library.log.core.Logger;

public abstract class BaseApplication extends Application {

    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the looper of the
     * thread running onCreate, the main thread.
     */
    protected Handler mMainHandler;
    /**
     * Both proxies exist from construction but get their listeners only in initializeInjector.
     */
    protected ApplicationProxy mApplicationProxy = new ApplicationProxy();
    protected ApplicationActionProxy mActionProxy = new ApplicationActionProxy();
    /**
     * Not assigned in this class; the four foreground methods below dereference it.
     */
    public AppLifecycleManager mAppLifecycleManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("onCreate");
        mMainHandler = new Handler();
        // Must run before the next line, otherwise the proxy would receive onCreate before its
        // listener is set.
        initializeInjector(); // 初始化依赖注入效果
        mApplicationProxy.onCreate(getCurrentProcessName());

        // These callbacks only log and keep no state.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger.log("onActivityCreated activity:{}", activity);
                Logger.log("onActivityCreated bundle:{}", savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.log("onActivityStarted activity:{}", activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.log("onActivityResumed activity:{}", activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.log("onActivityPaused activity:{}", activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.log("onActivityStopped activity:{}", activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Logger.log("onActivitySaveInstanceState activity:{}", activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.log("onActivityDestroyed activity:{}", activity);
            }
        });
    }

    /**
     * 初始化依赖注入效果
     */
    protected void initializeInjector() {
        // Subclasses that override this must still set both listeners, or the proxies run without
        // them.
        mApplicationProxy.setListener(getApplicationProxyListener());
        mActionProxy.setListener(getApplicationActionProxyListener());
    }

    /**
     * 获取事件代理监听器
     */
    protected abstract ApplicationProxyListener getApplicationProxyListener();

    /**
     * 获取应用行为代理监听器
     */
    protected abstract ApplicationActionProxyListener getApplicationActionProxyListener();

    /**
     * 获取Activity代理监听器
     */
    protected abstract ActivityProxyListener getActivityProxyListener();

    /**
     * 获取进程名称
     */
    protected abstract String getCurrentProcessName();

    /**
     * 判断是否开启Debug模式
     */
    protected abstract boolean debugEnable();

    /**
     * 获取应用行为代理
     */
    public ApplicationActionProxy getApplicationActionProxy() {
        return mActionProxy;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log("onLowMemory");
        mApplicationProxy.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger.log("onTerminate");
        mApplicationProxy.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.log("onTrimMemory {}", level);
        mApplicationProxy.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.log("onConfigurationChanged");
        mApplicationProxy.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files are loadable
        // before any code in onCreate touches them.
        MultiDex.install(this);
    }

    /**
     * Needs mAppLifecycleManager to be set, otherwise this and the three methods below throw
     * NullPointerException.
     */
    public void addForegroundChangedListener(@NonNull AppLifecycleManager.AppLifecycleWatcher listener) {
        mAppLifecycleManager.addListener(listener);
    }

    public void removeForegroundChangedListener(@NonNull AppLifecycleManager.AppLifecycleWatcher listener) {
        mAppLifecycleManager.removeListener(listener);
    }

    public boolean isForeground() {
        return mAppLifecycleManager.isForeground();
    }

    public boolean isBackground() {
        return mAppLifecycleManager.isBackground();
    }
}
