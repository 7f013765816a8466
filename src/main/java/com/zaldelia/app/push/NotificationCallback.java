/*
 * Callback that displays a notification built from a received push message.
 */
package com.zaldelia.app.push;

import android.content.Context;

public interface NotificationCallback {

	void showNotification(Context context, String subject, String body, int notifyId, String router);

}
