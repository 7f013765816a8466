/*
 * Schedules and runs over-the-air checks for a React Native JavaScript bundle through one shared
 * updater instance. initialize builds a SettingsManager for the stored versions and timing, and an
 * UpdateManager that downloads, verifies and unpacks bundles and notifies listeners. checkUpdate
 * sends the cached version to the repository, stores the interval the server returns, and hands
 * any returned package to UpdateManager. Failures reach the same listeners as errors. Below API
 * 16, or before initialize has run, checkUpdate, registerListener and unregisterListener return
 * without doing anything, while getJSBundleFile and clearCache only check for missing managers.
 */
package com.zaldelia.app.react.update;

import android.content.Context;
import android.os.Build;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.react.JsBundlePackageModel;
import com.zaldelia.app.data.model.react.ReactCodeVersionModel;
import com.zaldelia.app.data.source.react.ReactCodeRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

public class ReactCodeUpdater {
    /**
     * Created lazily by getInstance and then returned to every caller.
     */
    private static ReactCodeUpdater mInstance;
    /**
     * 上下文
     */
    private Context mContext = null;
    /**
     * 设置
     */
    private SettingsManager mSettingsManager = null;
    /**
     * 更新管理
     */
    private UpdateManager mUpdateManager;

    /**
     * True while a version request is in flight, so checkUpdate returns early during that time.
     * Every callback and the not-yet-due branch reset it so a later call can proceed.
     */
    private boolean isUpdating = false;

    private BaseSchedulerProvider mSchedulerProvider;
    private ReactCodeRepository mReactCodeRepository;
    private io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    /**
     * 获取单例
     */
    public static ReactCodeUpdater getInstance() {
        if (mInstance == null) {
            mInstance = new ReactCodeUpdater();
        }
        return mInstance;
    }

    private ReactCodeUpdater() {
    }

    /**
     * 添加上下文
     * @param context 上下文
     */
    public void initialize(Context context) {
        // checkSDKVersion returns true on unsupported levels. Returning here leaves every field
        // null, so later calls behave as if the updater were never initialized.
        if (checkSDKVersion()) {
            // 版本低于API 16不支持
            return;
        }
        // Only the first context is kept. Repeat calls are ignored, so the managers, repository
        // and disposable container are built once.
        if (mContext == null) {
            this.mContext = context;
            this.mSettingsManager = new SettingsManager(mContext);
            mSchedulerProvider = Injection.provideSchedulerProvider();
            mReactCodeRepository = Injection.provideReactCodeRepository(context);
            // UpdateManager creates its Handler while it is constructed, so this call must run on
            // a thread that has a Looper.
            mUpdateManager = new UpdateManager(mContext,
                                               mSettingsManager,
                                               mSchedulerProvider,
                                               mReactCodeRepository);
            mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
    }

    public void checkUpdate(boolean force) {
        if (checkSDKVersion()) {
            // 版本低于API 16不支持
            return;
        }
        // 没有初始化
        if (mContext == null) {
            return;
        }
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        // Both values are epoch seconds.
        long needUpdateTs = mSettingsManager.getNextUpdateTs();
        long curTs = System.currentTimeMillis() / 1000;
        Logger.debug("curTs        {}", curTs);
        Logger.debug("needUpdateTs {}", needUpdateTs);
        // Example: a last check at 1000 with interval 1800 gives 2800, so at curTs 2500 nothing
        // runs unless force is set. When nothing is stored, the result is 0 + 1800, far in the
        // past, so the first check always runs.
        if (force || needUpdateTs <= curTs) {
            Logger.debug("Update");
            JsBundlePackageModel model = mSettingsManager.getCachedModel();
            // When forced, or when no bundle is cached, the request carries this baseline version
            // and code 0 instead of the cached ones.
            String ver = "0.0.1";
            int verCode = 0;
            if (null != model && !force) {
                ver = model.getBundleVer();
                verCode = model.getBundleVerCode();
            }
            // Disposes any earlier subscription first, so the container holds only the current
            // request.
            mCompositeDisposable.clear();

            // The request subscribes and delivers on the computation scheduler, so these callbacks
            // run off the main thread. UpdateManager later posts listener calls to its own
            // Handler.
            mCompositeDisposable.add(
                    mReactCodeRepository.checkJsBundle(ver, verCode)
                                        .subscribeOn(mSchedulerProvider.computation())
                                        .observeOn(mSchedulerProvider.computation())
                                        .subscribeWith(new BaseSubscriber<ReactCodeVersionModel>() {
                                            @Override
                                            public void onSuccess(ReactCodeVersionModel bean) {
                                                handleVersion(bean);
                                            }

                                            public void handleVersion(ReactCodeVersionModel bean) {
                                                // The flag is cleared before the download starts, so
                                                // another check may begin while a bundle is still
                                                // downloading.
                                                isUpdating = false;
                                                if (null != bean) {
                                                    // Storing the interval also stamps the current time
                                                    // as the last check, which restarts the schedule. A
                                                    // null response skips all of this: the schedule is
                                                    // unchanged and no listener is told.
                                                    mSettingsManager.setUpdateInterval(bean.getInterval());
                                                    JsBundlePackageModel fat = bean.getFat();
                                                    if (null != fat) {
                                                        try {
                                                            // downloadBundle can throw while it prepares
                                                            // directories and the zip file. Those errors reach
                                                            // listeners through onError, just like asynchronous
                                                            // download failures.
                                                            mUpdateManager.downloadBundle(fat);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            Logger.error(e.getMessage());
                                                            mUpdateManager.onError(e);
                                                        }
                                                    } else {
                                                        // When no package is returned, an error is reported
                                                        // so that registered listeners still get one result
                                                        // and are released.
                                                        mUpdateManager.onError(new Exception("没有可下载的js bundle"));
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFail() {
                                                isUpdating = false;
                                                // A failure without details reaches listeners as a
                                                // generic error.
                                                mUpdateManager.onError(new Exception("获取js bundle版本失败"));
                                                Logger.error("获取js bundle版本失败");
                                            }

                                            @Override
                                            public void onFail(BaseBean.ErrorEntity error) {
                                                isUpdating = false;
                                                // The server's error content becomes the message
                                                // listeners receive.
                                                mUpdateManager.onError(new Exception(error.getContent()));
                                                Logger.error("获取js bundle版本失败 {}", error.getContent());
                                            }
                                        })
            );
        } else {
            // The update is not due, so the flag is reset without any network call.
            isUpdating = false;
        }
    }

    /**
     * 设置更新监听器
     */
    public void registerListener(UpdateListener listener) {
        // Listeners are held weakly and dropped after the first result, so a caller must register
        // again before each check it wants to hear about.
        if (checkSDKVersion()) {
            // 版本低于API 16不支持
            return;
        }
        // 没有初始化
        if (mContext == null) {
            return;
        }
        mUpdateManager.addListener(listener);
    }

    /**
     * 取消设置更新监听器
     */
    public void unregisterListener(UpdateListener listener) {
        if (checkSDKVersion()) {
            // 版本低于API 16不支持
            return;
        }
        // 没有初始化
        if (mContext == null) {
            return;
        }
        mUpdateManager.removeListener(listener);
    }

    public String getJSBundleFile() {
        // Returns an empty string before initialize or when nothing is cached. Otherwise it
        // returns the save file of the newest stored package.
        JsBundlePackageModel model = mSettingsManager != null
                    ? mSettingsManager.getCachedModel() : null;
        return model != null ? model.getSaveFile() : "";
    }

    public void clearCache() {
        // Does nothing before initialize. Afterwards it deletes the unpacked bundles and all
        // stored version and timing data, so the next check is due at once and sends the baseline
        // version.
        if (mUpdateManager != null && mSettingsManager != null) {
            mUpdateManager.clearBundles();
            mSettingsManager.clearLocalData();
        }
    }

    /**
     * react native 不支持API 16 以下版本
     */
    private boolean checkSDKVersion() {
        // True means the device is below API 16 and unsupported.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }
}
