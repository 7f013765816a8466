/*
 * Keeps a short history of downloaded JS bundle records as a JSON array in the private
 * "jalrario_CodePush" preferences, along with the time of the last update check and the check
 * interval, both in seconds. saveUpdateData appends a record, drops the oldest one once three are
 * stored, deletes that record's files on a background thread and makes the new record current.
 * getCurrentBundle rebuilds the newest record from preferences only when nothing is cached in
 * memory. setUpdateInterval and getNextUpdateTime share lastUpdateTs and updateInterval, and
 * clearLocalData resets both the stored keys and the in-memory state.
 */
package com.jalrario.trade.android.sdk.react.codepush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;

public class LocalBundleStore {
    private static final String LOCAL_JS_BUNDLE_VER_DATA = "local_js_bundle_ver_data";
    private static final String LOCAL_JS_BUNDLE_LAST_UPDATE_TS = "local_js_bundle_last_update_ts";
    private static final String LOCAL_JS_BUNDLE_INTERVAL_TS = "local_js_bundle_interval_ts";

    private SharedPreferences preferences;
    private PackageInfo currentBundle;
    /**
     * Defaults to 30 * 60 = 1800 seconds.
     */
    private long updateInterval = 30 * 60;
    /**
     * Zero means the stored values have not been read yet, so getNextUpdateTime loads them from
     * preferences.
     */
    private long lastUpdateTs = 0;

    public LocalBundleStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("jalrario_CodePush", Context.MODE_PRIVATE);
    }

    public PackageInfo getCurrentBundle() {
        // The newest record is the last array element; if parsing it fails the method returns null
        // and tries again on the next call.
        if (currentBundle == null) {
            JSONArray localData = loadLocalData();
            if (!localData.isEmpty()) {
                try {
                    currentBundle = new PackageInfo(localData.getJSONObject(localData.size() - 1).toJSONString());
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    Logger.error(e.getMessage(), new Object[0]);
                    currentBundle = null;
                }
            }
        }
        return currentBundle;
    }

    // 加载本地保存的数据（最近的更新记录）
    private JSONArray loadLocalData() {
        String localJsData = preferences.getString(LOCAL_JS_BUNDLE_VER_DATA, null);
        // A missing or empty string yields an empty array, so callers can use size and isEmpty
        // without a null check.
        return TextUtils.isEmpty(localJsData) ? new JSONArray() : JSONArray.parseArray(localJsData);
    }

    private void removeOldBundle(JSONObject oldData) {
        if (oldData != null) {
            final PackageInfo oldInfo = new PackageInfo(oldData.toJSONString());
            final String path = oldInfo.getPath();
            // Deletion runs on its own thread so saveUpdateData does not wait on file IO, and
            // failures are only logged.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileUtils.deleteDirectory(path); // 先删除目录
                        File target = new File(path);
                        // This covers a path that names a single file rather than a directory.
                        if (target.exists() && target.isFile() && target.delete()) {
                            Logger.info("删除旧文件 path = {}", path);
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        Logger.info(e.getMessage());
                    }
                }
            });
            thread.start();
        }
    }

    public void saveUpdateData(String jsonStr) {
        Logger.info("saveUpdateData data = {}", jsonStr);
        saveUpdateData(JSONObject.parseObject(jsonStr));
    }

    public void saveUpdateData(JSONObject jsonData) {
        Logger.info("saveUpdateData data = {}", jsonData);
        JSONArray localData = loadLocalData();
        Logger.info("data = {}", jsonData);
        if (localData == null) {
            localData = new JSONArray();
        }
        Logger.info("############");
        Logger.error(jsonData.toJSONString());
        Logger.info("data = {}", jsonData);
        Logger.info("localData size = {}", localData.size());
        // Once three records exist, the third from the end (index 0) is removed before appending.
        // For example, [a, b, c] becomes [b, c, d], so at most three records are kept.
        if (localData.size() > 2) {
            JSONObject oldData = localData.getJSONObject(localData.size() - 2 - 1); // 取倒数第三个
            localData.remove(localData.size() - 2 - 1);
            removeOldBundle(oldData);
            Logger.info("remove old data {}", oldData);
        }
        localData.add(jsonData);
        // The in-memory bundle is updated at once, so getCurrentBundle need not reparse
        // preferences.
        currentBundle = new PackageInfo(jsonData.toJSONString());
        preferences.edit().putString(LOCAL_JS_BUNDLE_VER_DATA, localData.toJSONString()).apply();
    }

    public void setUpdateInterval(long interval) {
        // A zero or negative interval falls back to 1800. Because lastUpdateTs is set to now, an
        // interval of 600 set at second 1000 makes getNextUpdateTime return 1600.
        updateInterval = interval <= 0 ? 30 * 60 : interval;
        lastUpdateTs = System.currentTimeMillis() / 1000;
        Logger.info("interval ts = {}", updateInterval);
        Logger.info("lastUpdateTs = {}", lastUpdateTs);
        preferences.edit().putLong(LOCAL_JS_BUNDLE_LAST_UPDATE_TS, lastUpdateTs).apply();
        preferences.edit().putLong(LOCAL_JS_BUNDLE_INTERVAL_TS, updateInterval).apply();
    }

    public long getNextUpdateTime() {
        // If nothing was ever stored, lastUpdateTs stays 0 and the result is just the interval, a
        // time long past, so the next update is due at once.
        if (0 == lastUpdateTs) {
            lastUpdateTs = preferences.getLong(LOCAL_JS_BUNDLE_LAST_UPDATE_TS, 0);
            updateInterval = preferences.getLong(LOCAL_JS_BUNDLE_INTERVAL_TS, 30 * 60);
        }
        return lastUpdateTs + updateInterval;
    }

    /**
     * The stored keys are removed, and so are the bundle and time already loaded in memory.
     */
    public void clearLocalData() {
        preferences.edit().remove(LOCAL_JS_BUNDLE_INTERVAL_TS).apply();
        preferences.edit().remove(LOCAL_JS_BUNDLE_LAST_UPDATE_TS).apply();
        preferences.edit().remove(LOCAL_JS_BUNDLE_VER_DATA).apply();
        currentBundle = null;
        lastUpdateTs = 0;
    }

}
