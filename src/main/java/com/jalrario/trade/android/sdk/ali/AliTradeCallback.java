package com.jalrario.trade.android.sdk.ali;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.xiaoenai.library.log.core.Logger;

/**
 * Told how a Baichuan trade page ended. The defaults only log; callers override what they need.
 */
public class AliTradeCallback implements AlibcTradeCallback {

    @Override
    public void onTradeSuccess(AlibcTradeResult result) {
        Logger.debug("onTradeSuccess result = {}", result);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.error("onTradeFailure code = {} msg = {}", code, msg);
    }
}
