/*
 * Stores the bundle update state in a private SharedPreferences file: a JSON array of up to three
 * downloaded package records, the time of the last version check, and the check interval, with
 * both times in seconds. Values are cached in fields and read back lazily. getCachedModel parses
 * the newest array entry once, and getNextUpdateTs reloads the timing pair whenever the in-memory
 * timestamp is zero. saveUpdateData appends a record, evicts the oldest one when three already
 * exist, and deletes that record's files on a background thread. clearLocalData resets everything
 * so the next check is due at once.
 */
package com.zaldelia.app.react.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldelia.app.data.model.react.JsBundlePackageModel;
import com.jalrario.trade.android.sdk.react.codepush.FileUtils;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;

public class SettingsManager {
    private SharedPreferences preferences;
    /**
     * Defaults to 1800 seconds (30 minutes) until a positive interval is set.
     */
    private long updateIntervalSec = 30 * 60;
    /**
     * Zero means "not loaded yet", which makes getNextUpdateTs read the stored values.
     */
    private long lastUpdateTs = 0;
    private JsBundlePackageModel cachedModel;

    public SettingsManager(Context context) {
        preferences = context.getApplicationContext()
                             .getSharedPreferences("wake_CodePush", Context.MODE_PRIVATE);
    }

    public JsBundlePackageModel getCachedModel() {
        // The newest record is the last element of the array. On an empty array or a parse failure
        // the cache stays null, so the next call tries again.
        if (cachedModel == null) {
            JSONArray data = readLocalData();
            if (!data.isEmpty()) {
                try {
                    cachedModel = JSON.parseObject(data.getJSONObject(data.size() - 1)
                                                       .toJSONString(), JsBundlePackageModel.class);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.error(ex.getMessage());
                    cachedModel = null;
                }
            }
        }
        return cachedModel;
    }

    /**
     * 读取本地数据
     */
    private JSONArray readLocalData() {
        String dataString = preferences.getString("local_js_bundle_ver_data", null);
        // A missing or empty stored string yields an empty array, never null.
        return TextUtils.isEmpty(dataString) ? new JSONArray() : JSONArray.parseArray(dataString);
    }

    private void deleteOldBundle(JSONObject item) {
        if (item != null) {
            JsBundlePackageModel model = JSON.parseObject(item.toJSONString(),
                                                          JsBundlePackageModel.class);
            final String savePath = model.getSavePath();
            // Deletion runs on a new thread so the caller is not blocked. Failures are only
            // logged.
            new Thread(() -> {
                try {
                    // 删除文件夹
                    FileUtils.deleteDirectory(savePath);

                    // After the directory is removed, a plain file at the same path is deleted
                    // too.
                    File f = new File(savePath);
                    if (f.exists() && f.isFile() && f.delete()) {
                        Logger.debug("删除旧文件 path = {}", savePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug(e.getMessage());
                }
            }).start();
        }
    }

    public void saveUpdateData(String data) {
        Logger.debug("saveUpdateData data = {}", data);
        saveUpdateData(JSONObject.parseObject(data));
    }

    public void saveUpdateData(JSONObject data) {
        Logger.debug("saveUpdateData data = {}", data);
        JSONArray localData = readLocalData();
        Logger.debug("data = {}", data);
        if (localData == null) {
            localData = new JSONArray();
        }
        Logger.debug("############");
        Logger.error(data.toJSONString());
        Logger.debug("data = {}", data);
        Logger.debug("localData size = {}", localData.size());
        // 最多保留3个版本记录
        if (localData.size() > 2) {
            JSONObject needRemove = localData.getJSONObject(localData.size() - 2 - 1);
            localData.remove(localData.size() - 2 - 1);
            deleteOldBundle(needRemove);
            Logger.debug("remove old data {}", needRemove);
        }
        localData.add(data);
        // The cache is set to the new record, so getCachedModel returns it without parsing again.
        cachedModel = JSON.parseObject(data.toJSONString(), JsBundlePackageModel.class);
        preferences.edit().putString("local_js_bundle_ver_data", localData.toJSONString()).apply();
    }

    public void setUpdateInterval(long interval) {
        // 秒
        updateIntervalSec = interval > 0 ? interval : 30 * 60;
        // Example: an interval of 600 set at time 1000 makes getNextUpdateTs return 1600.
        lastUpdateTs = System.currentTimeMillis() / 1000;
        Logger.debug("interval ts = {}", updateIntervalSec);
        Logger.debug("lastUpdateTs = {}", lastUpdateTs);

        preferences.edit().putLong("local_js_bundle_last_update_ts", lastUpdateTs).apply();
        preferences.edit().putLong("local_js_bundle_interval_ts", updateIntervalSec).apply();
    }

    public long getNextUpdateTs() {
        // Example: when nothing is stored, both reads fall back, giving 0 + 1800 = 1800, which is
        // long before the current epoch second, so a check is due.
        if (0 == lastUpdateTs) {
            lastUpdateTs = preferences.getLong("local_js_bundle_last_update_ts", 0);
            updateIntervalSec = preferences.getLong("local_js_bundle_interval_ts", 30 * 60);
        }
        return lastUpdateTs + updateIntervalSec;
    }

    public void clearLocalData() {
        preferences.edit().remove("local_js_bundle_interval_ts").apply();
        preferences.edit().remove("local_js_bundle_last_update_ts").apply();
        preferences.edit().remove("local_js_bundle_ver_data").apply();
        // Resetting these fields forces getCachedModel and getNextUpdateTs to reread the now-empty
        // preferences.
        cachedModel = null;
        lastUpdateTs = 0;
    }
}
