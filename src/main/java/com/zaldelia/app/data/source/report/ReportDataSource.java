/*
 * Declares the single user report call, which both the repository and the HTTP source implement.
 */
package com.zaldelia.app.data.source.report;

import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

public interface ReportDataSource {
    /**
     * 用户举报
     */
    Flowable<BaseBean<Void>> report(int from, String reason, int user_id, String user_token);
}
