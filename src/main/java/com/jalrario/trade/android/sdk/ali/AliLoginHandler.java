package com.jalrario.trade.android.sdk.ali;

import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.xiaoenai.library.log.core.Logger;

/**
 * Told how a Taobao login or logout ended. The defaults only log; callers override what they need.
 */
public class AliLoginHandler implements AlibcLoginCallback {

    @Override
    public void onSuccess(int code) {
        Logger.debug("taobao auth onSuccess code = {}", code);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.error("taobao auth onFailure code = {} msg = {}", code, msg);
    }
}
