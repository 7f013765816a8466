/*
 * Implements NotificationCallback by logging the pushed fields and forwarding them to
 * NotificationUtils.showNotification.
 */
package com.zaldelia.app.notification;

import android.content.Context;

import com.zaldelia.app.common.utils.NotificationUtils;
import com.zaldelia.app.push.NotificationCallback;
import com.xiaoenai.library.log.core.Logger;

public class PushNotificationReceiver implements NotificationCallback {
    @Override
    public void showNotification(Context context, String title, String message, int type, String router) {
        Logger.info("title:{} message:{} router:{} notifyId:{}", title, message, router, type);
        // The argument order differs from the callback's: router comes before title and message,
        // and type is passed last after being logged as notifyId.
        NotificationUtils.showNotification(context, router, title, message, type);
    }
}
