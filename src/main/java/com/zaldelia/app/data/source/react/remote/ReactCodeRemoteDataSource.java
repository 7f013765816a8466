/*
 * Sends the bundle version check as a GET carrying the version name and numeric code, and parses
 * the reply into BaseBean<ReactCodeVersionModel>. Package downloads go straight to
 * RetrofitManager.downloadFile.
 */
package com.zaldelia.app.data.source.react.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.model.react.ReactCodeVersionModel;
import com.zaldelia.app.data.source.react.ReactCodeDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * ReactCode服务 Http 数据源
 *
 */
public class ReactCodeRemoteDataSource implements ReactCodeDataSource {

    private static ReactCodeRemoteDataSource INSTANCE;

    /**
     * Creates one shared instance lazily; the class holds no fields besides this reference.
     */
    public static ReactCodeRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ReactCodeRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private ReactCodeRemoteDataSource() {
    }

    @Override
    public Flowable<BaseBean<ReactCodeVersionModel>> checkJsBundle(String bundleVersion, int bundleCode) {
        Map<String, String> params = new HashMap<>();
        params.put("bundle_ver", bundleVersion);
        // The integer code is sent as its decimal text, for example 12 becomes "12", because the
        // parameter map holds only strings.
        params.put("bundle_ver_code", String.valueOf(bundleCode));

        return RetrofitManager.getInstance().get(ReactCodeConstance.URL_GET_JSBUDLE_VERSION, params).map(s -> JSON.parseObject(s, new TypeReference<BaseBean<ReactCodeVersionModel>>() {
        }));
    }

    @Override
    public Flowable<File> downloadPackage(String downloadUrl, String destFileDir) {
        // The URL is passed exactly as given, unlike the version check, which pairs
        // RetrofitManager with a path constant.
        return RetrofitManager.getInstance().downloadFile(downloadUrl, destFileDir);
    }
}
