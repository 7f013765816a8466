/*
 * Builds each home request through the shared RetrofitManager and turns the JSON text it emits
 * into a typed BaseBean with fastjson. An anonymous TypeReference keeps nested generics, such as a
 * list or a map of models, intact during parsing. All four calls are GET requests, and only the
 * category and state-report calls send parameters. The lazily created single instance holds no
 * state, so calls are independent.
 */
package com.zaldelia.app.data.source.home.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.data.source.home.HomeDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRemoteDataSource implements HomeDataSource {
    private static HomeRemoteDataSource INSTANCE;

    public static HomeRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HomeRemoteDataSource();
        }
        return INSTANCE;
    }

    private HomeRemoteDataSource() {

    }

    @Override
    public Flowable<BaseBean<List<HomeCategory>>> getHomeCategories() {
        Map<String, String> map = new HashMap<>();
        // Always sends parent_id as the string "0"; String.valueOf turns the int into that text
        // because the map holds only strings.
        map.put("parent_id", String.valueOf(0));

        return RetrofitManager.getInstance()
                .get(HomeConstants.URL_GET_HOME_CATEGORIES, map)
                .map((json)->(BaseBean<List<HomeCategory>>)
                        JSON.parseObject(json, new TypeReference<BaseBean<List<HomeCategory>>>(){}));
    }

    /**
     * 获取红点数据
     */
    @Override
    public Flowable<BaseBean<Map<String, RedPointModel>>> getHomeDrawerRedPointModel() {
        // An empty map is passed because this endpoint is called with no query parameters.
        HashMap<String, String> param = new HashMap<>();
        return RetrofitManager.getInstance().get(HomeConstants.URL_STATS, param)
                .map((json)->(BaseBean<Map<String, RedPointModel>>)
                        JSON.parseObject(json, new TypeReference<BaseBean<Map<String, RedPointModel>>>(){}));
    }

    @Override
    public Flowable<BaseBean<Void>> reportRedPointState(int module) {
        HashMap<String, String> param = new HashMap<>();
        param.put("module", String.valueOf(module));
        // The state report goes out as a GET with the module number as a string value; the Void
        // payload type means the envelope carries no typed data.
        return RetrofitManager.getInstance().get(HomeConstants.URL_REPORT_STATE, param)
                .map((json)->(BaseBean<Void>)
                        JSON.parseObject(json, new TypeReference<BaseBean<Void>>(){}));
    }

    @Override
    public Flowable<BaseBean<HomeUserExtraModel>> getHomeUserExtraModel() {
        HashMap<String, String> param = new HashMap<>();
        return RetrofitManager.getInstance().get(HomeConstants.URL_GET_USER_COUNT, param)
                .map((json)->(BaseBean<HomeUserExtraModel>)
                        JSON.parseObject(json, new TypeReference<BaseBean<HomeUserExtraModel>>(){}));
    }
}
