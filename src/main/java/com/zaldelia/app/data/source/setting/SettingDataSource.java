/*
 * Settings operations, feedback submission and an update check, each delivered as a Flowable
 * wrapping a BaseBean response.
 */
package com.zaldelia.app.data.source.setting;

import com.zaldelia.app.data.model.UpdateInfoModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

public interface SettingDataSource {

    Flowable<BaseBean<Void>> feedback(String content);

    Flowable<BaseBean<UpdateInfoModel>> checkUpdate();
}
