/*
 * Posts a user report with origin code, reason and token, adds the target id only for two origin
 * codes, and parses the reply into BaseBean<Void>.
 */
package com.zaldelia.app.data.source.report.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.source.report.ReportDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务 Http 数据源
 *
 */
public class ReportRemoteDataSource implements ReportDataSource {

    private static ReportRemoteDataSource INSTANCE;

    /**
     * Creates one shared instance lazily; the class keeps no other state.
     */
    public static ReportRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ReportRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private ReportRemoteDataSource() {
    }

    /**
     * 用户举报
     */
    @Override
    public Flowable<BaseBean<Void>> report(int from, String reason, int foreign_id, String user_token) {
        Map<String, String> params = new HashMap<>();
        params.put("from", String.valueOf(from));
        params.put("reason", reason);
        params.put("user_token", user_token);
        // The id is sent only when from is 1 or 2. For example, from = 3 posts just from, reason
        // and user_token, and the id argument is dropped.
        if (from == 1 || from == 2) {
            params.put("foreign_id", String.valueOf(foreign_id));
        }

        // With Void as the type argument, fastjson has no payload type to build, so the result
        // carries only what BaseBean itself holds.
        return RetrofitManager.getInstance().post(ReportConstance.URL_REPORT, params).map(s -> JSON.parseObject(s, new TypeReference<BaseBean<Void>>() {
        }));
    }
}
