/*
 * Remote user-centre source that builds a string parameter map for each query, sends it as a GET
 * through the shared RetrofitManager, and parses each response with fastjson into a BaseBean
 * holding a list of PersonModel. Paging travels as page_no and limit, with the int values turned
 * into strings. The fan and follow calls differ only in their endpoint, and the talent call sends
 * an empty map.
 */
package com.zaldelia.app.data.source.usercenter.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.source.usercenter.UserCenterDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCenterRemoteDataSource implements UserCenterDataSource {

    /**
     * Built lazily by getInstance; the private constructor leaves that as the only way to obtain
     * one.
     */
    private static UserCenterRemoteDataSource INSTANCE;

    public static UserCenterRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserCenterRemoteDataSource();
        }
        return INSTANCE;
    }

    private UserCenterRemoteDataSource() {
    }


    @Override
    public Flowable<BaseBean<List<PersonModel>>> getFansList(String userToken, int pageNo, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // page_no and limit carry the caller's values as decimal strings, so pageNo 2 and pageSize
        // 20 become "2" and "20".
        params.put("page_no", String.valueOf(pageNo));
        params.put("limit", String.valueOf(pageSize));
        params.put("user_token", userToken);
        return RetrofitManager.getInstance().get(UserCenterConstant.URL_GET_FANS_LIST, params)
                .map(response -> JSON.parseObject(response,
                        new TypeReference<BaseBean<List<PersonModel>>>() {
                        }));
    }

    @Override
    public Flowable<BaseBean<List<PersonModel>>> getFollowList(String userToken, int pageNo, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("page_no", String.valueOf(pageNo));
        params.put("limit", String.valueOf(pageSize));
        params.put("user_token", userToken);
        return RetrofitManager.getInstance().get(UserCenterConstant.URL_GET_FOLLOW_LIST, params)
                .map(response -> JSON.parseObject(response,
                        new TypeReference<BaseBean<List<PersonModel>>>() {
                        }));
    }

    @Override
    public Flowable<BaseBean<List<PersonModel>>> search(String name, int pageNo, int pageSize) {
        Map<String, String> params = new HashMap<>();
        // A null or empty name leaves user_name out of the map entirely, so the request carries
        // only the paging values.
        if (!TextUtils.isEmpty(name)) {
            params.put("user_name", name);
        }
        params.put("page_no", String.valueOf(pageNo));
        params.put("limit", String.valueOf(pageSize));
        return RetrofitManager.getInstance().get(UserCenterConstant.URL_SEARCH, params)
                .map(response -> JSON.parseObject(response,
                        new TypeReference<BaseBean<List<PersonModel>>>() {
                        }));
    }

    @Override
    public Flowable<BaseBean<List<PersonModel>>> getTalentList() {
        // No parameters are added: the talent list is requested without paging.
        Map<String, String> params = new HashMap<>();
        return RetrofitManager.getInstance().get(UserCenterConstant.URL_REGISTER_TALENT, params)
                .map(response -> JSON.parseObject(response,
                        new TypeReference<BaseBean<List<PersonModel>>>() {
                        }));
    }
}
