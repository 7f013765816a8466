package com.zaldelia.app.data.source.setting;

import com.zaldelia.app.data.model.UpdateInfoModel;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.d_2;

/**
 * Settings calls. Each returns the server's reply wrapped in BaseBean.
 */
public interface SettingDataSource {

    d_2<BaseBean<Void>> feedback(String content);

    d_2<BaseBean<UpdateInfoModel>> checkUpdate();
}
