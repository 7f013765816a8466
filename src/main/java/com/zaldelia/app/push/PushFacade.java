/*
 * Entry point for the push module. It starts the JPush SDK once, hands the application context to
 * TagAliasManager, and routes listener, alias and tag settings to that manager. It also holds the
 * single NotificationCallback that PushReceiver uses to show notifications for custom messages.
 */
package com.zaldelia.app.push;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.List;

/**
 * 推送操作类
 *
 */
public final class PushFacade {
    private static NotificationCallback notificationCallback;

    private static boolean initialized = false;

    public static void registerListener(PushInfoListener listener) {
        TagAliasManager.getInstance().setListener(listener);
    }

    public static void init(Context context) {
        init(context, false);
    }

    public static void init(Context context, boolean debug) {
        // Only the first call does anything, so a later call with a different debug flag is
        // ignored.
        if (!initialized) {
            initialized = true;
            Context appContext = context.getApplicationContext();
            JPushInterface.setDebugMode(debug);
            JPushInterface.init(appContext);
            TagAliasManager.getInstance().initContext(appContext);
        }
    }

    public static void restoreRegistrationId(Context context) {
        Context appContext = context.getApplicationContext();

        //重新分发缓存的registrationId
        if (!TextUtils.isEmpty(PushCache.getRegistrationId(appContext))) {
            TagAliasManager.getInstance().onRegistrationIdResult(appContext, PushCache.getRegistrationId(appContext));
        }
    }

    public static void setAliasAndTags(Context context, String qqOpenId, List<String> tagList) {

        TagAliasManager.getInstance().updateAlias(context, qqOpenId);
        // tagList must not be null, because it is copied into a HashSet.
        TagAliasManager.getInstance().updateTags(context, new HashSet<>(tagList));
    }

    public static void setNotificationCallback(NotificationCallback notificationCallback) {
        PushFacade.notificationCallback = notificationCallback;
    }

    static NotificationCallback getNotificationCallback() {
        return PushFacade.notificationCallback;
    }
}
