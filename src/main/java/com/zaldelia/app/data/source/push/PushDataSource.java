/*
 * Declares the push registration report, which both the repository and the HTTP source implement
 * so callers see one contract.
 */
package com.zaldelia.app.data.source.push;

import com.zaldelia.app.data.model.PushReportModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

import java.util.Set;

/**
 * Push服务
 *
 */
public interface PushDataSource {

    Flowable<BaseBean<PushReportModel>> getPushReport(String id, String myChannelDeviceId, Set<String> items);
}
