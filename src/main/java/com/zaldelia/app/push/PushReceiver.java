/*
 * Handles JPush broadcasts by action. A new registration id is forwarded to TagAliasManager, and a
 * custom message is turned into a notification through the callback set on PushFacade.
 * Notification, open, rich push and connection events are only logged. Every intent that has
 * extras is first logged with those extras formatted by extrasToString. Intents without extras are
 * ignored, and any exception during handling is caught and logged by its message, so it does not
 * propagate out of onReceive.
 */
package com.zaldelia.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.common.runtime.error.util.log.trace.ErrorLogger;
import com.xiaoenai.library.log.core.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有JPushInterface.ACTION
 * 均可由此类监听到，再根据相对应的类型做出处理
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Logger.info("Receive: {} extras: {}", intent.getAction(), extrasToString(bundle));

                if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                    //用户注册SDK的intent
                    String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                    Logger.info("Receive 接收Registration Id : {}", regId);
                    Logger.info("Receive 接收Registration Id : {}", JPushInterface.getRegistrationID(context.getApplicationContext()));

                    // The id taken from the broadcast extra is the one forwarded. The second log
                    // line only shows the id the SDK reports, for comparison.
                    TagAliasManager.getInstance().onRegistrationIdResult(context, regId);

                } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                    //收到自定义消息的intent
                    Logger.info("Receive 接收到推送下来的自定义消息: {}", bundle.getString(JPushInterface.EXTRA_MESSAGE));
                    handleCustomMessage(context, bundle);
                } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                    //收到通知的intent
                    Logger.info("Receive 收到推送下来的通知");
                    // getInt returns 0 when the extra is absent.
                    int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                    Logger.info("Receive 接收到推送下来的通知的ID: {}", notifactionId);

                } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                    //用户点击打开通知的intent
                    Logger.info("Receive 用户点击打开了通知");

                } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                    //用户收到RICH PUSH CALLBACK的intent
                    Logger.info("Receive 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

                } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                    //长连接状态改变的intent
                    boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                    Logger.info("Receive getAction {} connected state change to {}", intent.getAction(), connected);
                } else {
                    Logger.info("Receive Unhandled intent - " + intent.getAction());
                }
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Formats each extra as a line "key:…, value:…". The notification id is read as an int and the
     * connection flag as a boolean, since they are stored as those types. The EXTRA_EXTRA value is
     * parsed as a JSON object and written as one line per inner key, so {"a":"1"} gives
     * "key:<extra key>, value: [a - 1]".
     */
    private static String extrasToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra JSON string adds nothing to the output and is only reported in
                // the log.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Logger.info("This message has no Extra data");
                } else {
                    try {
                        JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                        }
                    } catch (JSONException e) {
                        // Malformed extra JSON keeps the lines appended so far and is only logged.
                        Logger.error("Get message extra JSON error!");
                    }
                }
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }

        return sb.toString();
    }

    /**
     * Shows a notification only when the extras string parses to a non-empty JSON object with a
     * non-empty "router". The custom message title becomes the subject and the message text
     * becomes the body. For example, extras {"notify_id":7,"router":"r"} lead to
     * showNotification(context, title, message, 7, "r"), while a missing notify_id is passed as 0.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (!PushUtils.isEmpty(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                if (jsonObject.length() > 0) {
                    int notifyId = jsonObject.optInt("notify_id");
                    String router = jsonObject.optString("router");
                    if (!TextUtils.isEmpty(router)) {
                        PushFacade.getNotificationCallback().showNotification(context, title, message, notifyId,  router);
                    }
                }

            } catch (JSONException e) {
                ErrorLogger.log(e);
            } catch (Exception e) {
                // Also catches the NullPointerException raised when no NotificationCallback has
                // been set on PushFacade, so the message is dropped and only logged.
                ErrorLogger.log(e);
            }

        }
    }
}
