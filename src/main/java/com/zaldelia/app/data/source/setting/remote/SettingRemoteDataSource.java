/*
 * Remote settings source that sends requests through the shared RetrofitManager and turns each raw
 * response into a typed BaseBean with fastjson. Feedback is a POST carrying the text under the
 * content key, and the update check is a GET with an empty parameter map.
 */
package com.zaldelia.app.data.source.setting.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.model.UpdateInfoModel;
import com.zaldelia.app.data.source.setting.SettingDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class SettingRemoteDataSource implements SettingDataSource {

    /**
     * Created lazily by the first getInstance call; the private constructor stops other classes
     * from making their own.
     */
    private static SettingRemoteDataSource INSTANCE;

    public static SettingRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SettingRemoteDataSource();
        }
        return INSTANCE;
    }

    private SettingRemoteDataSource() {

    }

    @Override
    public Flowable<BaseBean<Void>> feedback(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // The anonymous TypeReference subclass keeps the generic type, so fastjson can build a
        // BaseBean with a Void payload.
        return RetrofitManager.getInstance().post(SettingConstants.URL_FEEDBACK, params)
                .map(response -> JSON.parseObject(response, new TypeReference<BaseBean<Void>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<UpdateInfoModel>> checkUpdate() {
        Map<String, String> params = new HashMap<>();
        return RetrofitManager.getInstance().get(SettingConstants.URL_CHECK_UPDATE, params)
                .map(response -> JSON.parseObject(response, new TypeReference<BaseBean<UpdateInfoModel>>() {
                }));
    }
}
