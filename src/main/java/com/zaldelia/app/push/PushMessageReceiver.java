/*
 * Receives JPush's results for tag, tag-check and alias operations, logs each result in detail,
 * and forwards it to TagAliasManager, which handles the follow-up. Each override first calls the
 * superclass method, then logs, then forwards.
 */
package com.zaldelia.app.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.xiaoenai.library.log.core.Logger;

/**
 * 自定义接收器
 *
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        logResult("onTagOperatorResult", jPushMessage);
        // Logging comes before forwarding, so the raw result is already logged even if the
        // manager's handling throws.
        TagAliasManager.getInstance().onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        logResult("onCheckTagOperatorResult", jPushMessage);
        TagAliasManager.getInstance().onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        logResult("onAliasOperatorResult", jPushMessage);
        TagAliasManager.getInstance().onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * Logs the alias, check flag, error code, sequence and tag check state, then each tag on its
     * own line when a tag set is present, then the whole message. A null message only produces a
     * warning.
     */
    private void logResult(String operate, JPushMessage jPushMessage) {

        if (jPushMessage != null) {
            Logger.info("{} getAlias {}", operate, jPushMessage.getAlias());
            Logger.info("{} getCheckTag {}", operate, jPushMessage.getCheckTag());
            Logger.info("{} getErrorCode {}", operate, jPushMessage.getErrorCode());
            Logger.info("{} getSequence {}", operate, jPushMessage.getSequence());
            Logger.info("{} getTagCheckStateResult {}", operate, jPushMessage.getTagCheckStateResult());
            if (jPushMessage.getTags() != null) {
                for (String tag : jPushMessage.getTags()) {
                    Logger.info("{} tag {}", operate, tag);
                }
            }
            Logger.info("{} jPushMessage {}", operate, jPushMessage.toString());
        } else {
            Logger.warn("{} jPushMessage = null", operate);
        }

    }
}
