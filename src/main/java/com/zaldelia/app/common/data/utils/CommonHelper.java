/*
 * Keeps a server clock offset and the server config, both cached in the private "common"
 * SharedPreferences file. init loads the cached values and sets configModel at once, from the
 * cache, then the caller's default, then an empty model. It also starts two asynchronous requests:
 * one that always refreshes the clock offset, and one that refreshes the config when it is missing
 * or older than its update interval. Responses arrive on the main thread and overwrite the
 * in-memory value and the stored copy. init must run before cleanData or updateAdjustTime, because
 * both use the preferences set there.
 */
package com.zaldelia.app.common.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zaldelia.app.common.data.model.AdjustTimeModel;
import com.zaldelia.app.common.data.model.ConfigModel;
import com.zaldelia.app.common.data.model.ConfigResultModel;
import com.zaldelia.app.common.data.source.CommonRepository;
import com.zaldelia.app.common.data.source.remote.CommonRemoteDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;

public class CommonHelper {
    /**
     * The keys include their leading space; changing them would stop existing stored values from
     * being found.
     */
    public static final String KEY_ADJUST_TIME = " key_adjust_time";
    public static final String KEY_LONG_CONFIG_UPDATE_TS = " key_long_config_update_ts";
    public static final String KEY_STRING_CONFIG_JSON = " key_string_config_json";
    private static Context staticContext;
    /**
     * Each holds the most recent request so that cleanData can dispose it; a new request replaces
     * the reference.
     */
    private static BaseSubscriber<AdjustTimeModel> adjustSubscriber;
    private static BaseSubscriber<ConfigResultModel> configSubscriber;
    private static SharedPreferences sharedPreferences;
    /**
     * Written by the main-thread response callback and read by getCurrentAdjustTime from any
     * caller's thread.
     */
    private static volatile long adjustTime;
    private static ConfigModel configModel;

    public static void init(Context pStaticContext, Callable<ConfigModel> pDefaultConfigModel) {
        CommonHelper.staticContext = pStaticContext;
        sharedPreferences = pStaticContext.getSharedPreferences("common", Context.MODE_PRIVATE);
        // The offset saved on the previous run is used until the new request answers.
        adjustTime = sharedPreferences.getLong(KEY_ADJUST_TIME, 0);
        ConfigResultModel configResultModel = getCacheConfig();
        Logger.log("getCacheConfig configResultModel={}", configResultModel);
        // Computed before requestAdjustTime returns, so it uses the stored offset rather than a
        // fresh one.
        long currentAdjustTime = getCurrentAdjustTime();
        requestAdjustTime();
        long lastUpdateTime = sharedPreferences.getLong(KEY_LONG_CONFIG_UPDATE_TS, 0);
        Logger.log("currentAdjustTime={} lastUpdateTime={}", currentAdjustTime, lastUpdateTime);
        // Example: adjusted time 1005, last update 900, interval 60 gives a gap of 105, which
        // exceeds 60, so a refresh is requested. A gap exactly equal to the interval does not
        // trigger one.
        if (configResultModel == null || currentAdjustTime - lastUpdateTime > configResultModel.getUpdateInterval()) {
            Logger.log("requestServiceConfig");
            requestServiceConfig(configResultModel);
        }
        // The cached config is used now even when a refresh is under way; a changed response
        // replaces it later through updateConfig.
        if (configResultModel != null) {
            configModel = configResultModel.getConfigModel();
        }
        // An exception thrown by the default supplier is printed, and the code falls through to an
        // empty ConfigModel.
        if (configModel == null && pDefaultConfigModel != null) {
            try {
                configModel = pDefaultConfigModel.call();
                Logger.log("get defaultConfigModel={}", configModel);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (configModel == null) {
            Logger.log("new ConfigModel");
            configModel = new ConfigModel();
        }
    }

    public static long getCurrentAdjustTime() {
        // Example: 1000500 ms becomes 1000 s, and an offset of -3 gives 997.
        return (System.currentTimeMillis() / 1000) + adjustTime;
    }

    public static ConfigModel getConfigModel() {
        return configModel;
    }

    public static void cleanData() {
        Logger.log("cleanData");
        if (adjustSubscriber != null) {
            adjustSubscriber.dispose();
        }
        if (configSubscriber != null) {
            configSubscriber.dispose();
        }
        configModel = new ConfigModel();
        adjustTime = 0;
        // commit writes synchronously and removes every entry in the file, including the cached
        // config and timestamp.
        sharedPreferences.edit().clear().commit();
    }

    public static void updateAdjustTime(long pAdjustTime) {
        Logger.log("adjustTime:{}", pAdjustTime);
        adjustTime = pAdjustTime;
        sharedPreferences.edit().putLong(KEY_ADJUST_TIME, pAdjustTime).apply();
    }

    private static void updateConfig(ConfigResultModel pResultModel) {
        // Stores the whole result, digest included, so the next init can send that digest and run
        // its interval check.
        String configPB64 = JSON.toJSONString(pResultModel);
        Logger.log("config json:{}", configPB64);
        configModel = pResultModel.getConfigModel();
        // The timestamp is in adjusted seconds, the same scale init subtracts from.
        sharedPreferences.edit().putString(KEY_STRING_CONFIG_JSON, configPB64)
                .putLong(KEY_LONG_CONFIG_UPDATE_TS, getCurrentAdjustTime()).apply();
    }

    private static void requestServiceConfig(ConfigResultModel mConfigModel) {
        String md5 = null;
        if (mConfigModel != null) {
            ConfigResultModel.ConfigChecker configChecker = mConfigModel.getConfigChecker();
            if (configChecker != null) {
                md5 = configChecker.getDigest();
            }
        }
        Logger.log("requestServiceConfig lastDigest ={}", md5);
        configSubscriber = CommonRepository.getInstance(CommonRemoteDataSource.getInstance()).getConfig(md5)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<ConfigResultModel>() {
                    @Override
                    public void onSuccess(ConfigResultModel configResultModel) {
                        Logger.log("onSuccess result ={}", configResultModel);
                        if (configResultModel != null) {
                            Logger.log("onSuccess isChanged ={} result.getConfigModel() ={}", configResultModel.isChanged(), configResultModel.getConfigModel());
                            // An unchanged response leaves both the model and the stored timestamp
                            // as they were, so the next init past the interval asks again.
                            if (configResultModel.isChanged() && configResultModel.getConfigModel() != null) {
                                updateConfig(configResultModel);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // Failures are only logged; the cached config and timestamp stay
                        // unchanged.
                        Logger.log("onFail");
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        Logger.log("onFail error={}", error);
                    }
                });
    }

    private static void requestAdjustTime() {
        adjustSubscriber = CommonRepository.getInstance(CommonRemoteDataSource.getInstance()).getAdjustTime()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<AdjustTimeModel>(false) {

                    @Override
                    public void onSuccess(AdjustTimeModel result) {
                        if (result != null) {
                            // The int offset is widened to long and both kept in memory and saved.
                            updateAdjustTime(result.getAdjust());
                        }
                    }

                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                    }
                });
    }

    private static ConfigResultModel getCacheConfig() {
        try {
            String json = sharedPreferences.getString(KEY_STRING_CONFIG_JSON, "");
            Logger.log("getCacheConfig json={}", json);
            // Returns null for an empty string or a parse failure, so init treats either case as
            // having no cache and fetches without a digest.
            if (!TextUtils.isEmpty(json)) {
                return JSON.parseObject(json, ConfigResultModel.class);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
