/*
 * Contract for the two server calls, clock offset and config by digest, implemented by the remote
 * source and the repository.
 */
package com.zaldelia.app.common.data.source;

import com.zaldelia.app.common.data.model.AdjustTimeModel;
import com.zaldelia.app.common.data.model.ConfigResultModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

public interface CommonDataSource {
    Flowable<BaseBean<AdjustTimeModel>> getAdjustTime();

    Flowable<BaseBean<ConfigResultModel>> getConfig(String md5);
}
