/*
 * Builds the form parameters for a push registration report, posts them, and parses the string
 * reply into BaseBean<PushReportModel>. The id is always sent, while alias and tags are added only
 * when they have content.
 */
package com.zaldelia.app.data.source.push.remote;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.model.PushReportModel;
import com.zaldelia.app.data.source.push.PushDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * Push服务 Http Server 数据源
 *
 */
public class PushRemoteDataSource implements PushDataSource {


    @Override
    public Flowable<BaseBean<PushReportModel>> getPushReport(String id, String myChannelDeviceId, Set<String> items) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // TextUtils.isEmpty treats both null and "" as empty, so in either case no alias key is
        // sent.
        if (!TextUtils.isEmpty(myChannelDeviceId)) {
            params.put("alias", myChannelDeviceId);
        }

        // Tags go out as one JSON array string in the set's iteration order; for example, items
        // {a, b} could give ["a","b"]. A null or empty set sends no tags key at all.
        if (items != null && !items.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (String item : items) {
                jsonArray.put(item);
            }
            params.put("tags", jsonArray.toString());
        }

        return RetrofitManager.getInstance().post(PushConstants.URL_REPORT_PUSH_REGISTRATION, params).map(s -> JSON.parseObject(s, new TypeReference<BaseBean<PushReportModel>>() {
        }));
    }
}
