/*
 * Issues GET requests through RetrofitManager and turns each response string into a typed BaseBean
 * with fastjson.
 */
package com.zaldelia.app.common.data.source.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.common.data.model.AdjustTimeModel;
import com.zaldelia.app.common.data.model.ConfigResultModel;
import com.zaldelia.app.common.data.source.CommonDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class CommonRemoteDataSource implements CommonDataSource {
    private static CommonRemoteDataSource INSTANCE;

    public static CommonRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CommonRemoteDataSource();
        }
        return INSTANCE;
    }

    private CommonRemoteDataSource() { }

    @Override
    public Flowable<BaseBean<AdjustTimeModel>> getAdjustTime() {
        Map<String, String> params = new HashMap<>();
        // Sends the device clock in whole seconds, for example 1000500 ms becomes "1000".
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return RetrofitManager.getInstance()
                .get(CommonConstants.URL_ADJUST_TIME, params)
                .map(response -> JSON.parseObject(response, new TypeReference<BaseBean<AdjustTimeModel>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<ConfigResultModel>> getConfig(String md5) {
        Map<String, String> params = new HashMap<>();
        // A null or empty digest leaves the parameter out entirely, which is what happens when
        // CommonHelper has no cached config.
        if (!TextUtils.isEmpty(md5)) {
            params.put("digest", md5);
        }
        return RetrofitManager.getInstance()
                .get(CommonConstants.URL_CONFIG, params)
                .map(response -> JSON.parseObject(response, new TypeReference<BaseBean<ConfigResultModel>>() {
                }));
    }
}
