/*
 * Keeps a React Native JS bundle current. A single CodePush instance holds a LocalBundleStore,
 * which keeps saved bundle data and timing, and an UpdateManager, which downloads, checks and
 * unpacks bundles. initialize must run first; until then checkUpdate, registerListener and
 * unregisterListener do nothing. checkUpdate asks the server for a bundle, honours the stored
 * next-update time unless forced, and passes any returned package to UpdateManager, whose
 * listeners learn the result. Below API level 16 nothing is set up, so every call does nothing and
 * getJSBundleFile returns "".
 */
package com.jalrario.trade.android.sdk.react.codepush;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.link.ApiClient;
import com.jalrario.trade.android.sdk.link.ResultStatus;
import com.jalrario.trade.android.sdk.link.callback.DefaultCallback;
import com.jalrario.trade.android.sdk.tasks.CheckJsBundleTask;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONObject;

/**
 * 检查、下载并缓存 React Native 的 js bundle
 */
public final class CodePush {
    private static CodePush mInstance;
    private Context mContext = null;
    private LocalBundleStore mSettingsManager = null;
    private UpdateManager mUpdateManager;
    /**
     * Set while a version check is in flight, so overlapping checkUpdate calls are dropped. It is
     * cleared when the check is skipped early or when the server callback arrives.
     */
    private boolean isUpdating = false;

    public static CodePush getInstance(){
        if(mInstance == null){
            mInstance = new CodePush();
        }
        return mInstance;
    }

    private CodePush(){
    }


    /**
     * Only the first context is kept; later calls are ignored.
     */
    public void initialize(Context context){
        if(!checkSDKVersion()){
            if(mContext == null){
                mContext = context;
                mSettingsManager = new LocalBundleStore(context);
                mUpdateManager = new UpdateManager(context, mSettingsManager);
            }
        }
    }

    public void checkUpdate(Activity activity, boolean isForce) {
        if(!checkSDKVersion() && mContext != null && !isUpdating){
            isUpdating = true;
            long updateTs = mSettingsManager.getNextUpdateTime();
            // The stored next-update time is compared in seconds. For example, stored 1000 against
            // now 900 skips the check unless isForce is set.
            long curTs = System.currentTimeMillis() / 1000L;
            Logger.debug("curTs        {}", curTs);
            Logger.debug("needUpdateTs {}", updateTs);
            if (!isForce && updateTs > curTs) {
                isUpdating = false;
                // 更新时间未到
                return;
            }
            //开始更新
            Logger.debug("Update");
            PackageInfo currentBundle = mSettingsManager.getCurrentBundle();
            // A forced check, or one with no saved bundle, reports the baseline version "0.0.1"
            // with code 0 instead of the saved bundle's values.
            String version = "0.0.1";
            int versionCode = 0;
            if (currentBundle != null && !isForce) {
                version = currentBundle.getVersion();
                versionCode = currentBundle.getVersionCode();
            }
            ApiClient<JSONObject> apiClient = new ApiClient<>();
            apiClient.execute(new CheckJsBundleTask(version, versionCode), new DefaultCallback<JSONObject>() {
                @Override
                public void onResult(Object o, ResultStatus status, Exception e, JSONObject data) {
                    Logger.debug("获取js bundle SUCCESS = {} data {}", status == ResultStatus.SUCCESS, data);
                    Logger.dump(data);
                    // Cleared before the result is handled, so a later checkUpdate can start even
                    // if handling throws.
                    isUpdating = false;
                    switch (status) {
                        case SUCCESS:
                            // A response without "interval" is saved as 0.
                            mSettingsManager.setUpdateInterval(data.optLong("interval", 0));
                            if (data.has("fat") || data.has("smart")) {
                                try {
                                    // The package is built from the "fat" object. An exception
                                    // while building it or starting the download is passed to
                                    // listeners through onUpdateError.
                                    PackageInfo packageInfo = new PackageInfo(data.optJSONObject("fat"));
                                    mUpdateManager.downloadBundle(packageInfo);
                                } catch (Exception ex) {
                                    ThrowableExtension.printStackTrace(ex);
                                    Logger.error(ex.getMessage());
                                    mUpdateManager.onUpdateError(ex);
                                }
                            }
                            break;
                        // Any status other than these two only clears isUpdating.
                        case EXCEPTION:
                            mUpdateManager.onUpdateError(e);
                            Logger.error("获取js bundle版本失败 {}", e.getMessage());
                            break;
                    }
                }
            });
        }
    }

    public void registerListener(CodePushListener listener){
        if(!checkSDKVersion() && mContext != null){
            mUpdateManager.addListener(listener);
        }
    }

    public void unregisterListener(CodePushListener listener){
        if(!checkSDKVersion() && mContext != null){
            mUpdateManager.removeListener(listener);
        }
    }

    /**
     * Returns "" when initialize never ran or no bundle is saved.
     */
    public String getJSBundleFile(){
        PackageInfo currentBundle = null;
        if(mSettingsManager != null){
            currentBundle = mSettingsManager.getCurrentBundle();
        }

        return currentBundle != null ? currentBundle.getBundleFile(): "";
    }

    /**
     * Deletes the unpacked bundles on disk, then the saved bundle data. Does nothing before
     * initialize.
     */
    public void clearCache() {
        if(mUpdateManager != null && mSettingsManager != null){
            mUpdateManager.clearBundles();
            mSettingsManager.clearLocalData();
        }
    }

    private boolean checkSDKVersion(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }

}
