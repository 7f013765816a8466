/*
 * Schedules and cancels a one-shot wake-up alarm that broadcasts the register reminder action to a
 * receiver class looked up by name. scheduleRemind calls cancelRemind with the same reminder code
 * before it sets the new alarm. Both methods build an equal intent and use reminder as the
 * PendingIntent request code, and this is what lets a cancel match the scheduled alarm. Every
 * exception is caught and printed, so callers get no failure signal.
 */
package com.zaldelia.app.account;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zaldelia.app.common.utils.NotificationUtils;
import com.xiaoenai.library.log.core.Logger;

import java.util.Calendar;

/**
 * 注册提醒服务
 */
public class ReminderScheduler {

    /**
     * 先清除旧提醒，再在 counter 秒后触发注册提醒广播
     */
    public static void scheduleRemind(Context context, final int reminder, final int counter) {
        try {
            ReminderScheduler.cancelRemind(context, reminder);
            final Intent intent = new Intent();
            intent.setAction("com.zaldelia.app.REMIND_REGISTER");
            intent.setClass(context, getReceiverClass());
            final Calendar calendar = Calendar.getInstance();

            // counter * 1000L is computed in long arithmetic, so large delays stay exact.
            // For example, counter 60 fires one minute from now.
            long time = System.currentTimeMillis() + counter * 1000L;
            calendar.setTimeInMillis(time);
            Logger.debug(" time=========== {}" , time);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // FLAG_UPDATE_CURRENT reuses a matching PendingIntent for this request code and intent
            // instead of creating a second one. A different reminder value gives an independent
            // alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC_WAKEUP takes a wall-clock time in milliseconds and wakes the device when the
            // alarm fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除当前存在的提醒
     */
    public static void cancelRemind(Context context, int reminder) {
        try {
            // Clears the notification with id 10001 as well as the alarm.
            NotificationUtils.cancel(context, 10001);

            final Intent intent = new Intent("com.zaldelia.app.REMIND_REGISTER");
            intent.setClass(context, getReceiverClass());
            // This must match the intent built in scheduleRemind in action, class and request
            // code, or cancel finds no alarm to remove.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminder, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the receiver class by its full name on each call. If the class is not found, it prints
     * the stack trace and returns null.
     */
    private static Class<?> getReceiverClass() {
        Class<?> notificationClass = null;
        try {
            notificationClass = Class.forName("com.zaldelia.app.notification.RemindReceiver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return notificationClass;
    }
}
