/*
 * Builds and posts system notifications whose tap opens NotificationCenterActivity with a
 * BaseStation target. The public entry points go through notificationComposer overloads. These
 * wrap the station in a PendingIntent keyed by notifyId, fill a builder from
 * getDefaultNotificationBuilder, and post the result through NotificationManagerCompat under that
 * same notifyId. showNotification with a jump URI first checks a stored on/off setting, resolves
 * the URI only for a logged-in account, and falls back to the launcher station. Further helpers
 * cancel one or all notifications and open home when no HomeActivity is recorded.
 */
package com.zaldelia.app.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.zaldelia.app.BaseStation;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.AppManagerDelegate;
import com.app.support.runtime.exception.util.helper.ExceptionHelper;
import com.zaldelia.app.common.R;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.notification.NotificationCenterActivity;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.xiaoenai.library.log.core.Logger;
import com.xiaoenai.router.Station;

/**
 * 通知消息生成工具
 */
public class NotificationUtils {

    /**
     * Shortcut with hasVoice, hasVibration and forceShow all set to true.
     */
    public static void showNotification(Context context, String jumpUri, String title, String msg, int notifyId) {
        showNotification(context, jumpUri, title, msg, notifyId, true, true, true);
    }

    /**
     * notifyId doubles as the PendingIntent request code, so each id gets its own intent.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same id.
     */
    public static void notificationComposer(Context context, String msg, int num, int notifyId, BaseStation station) {
        notificationComposer(context, msg, num, notifyId,
                PendingIntent.getActivity(context, notifyId, NotificationCenterActivity.createIntent(context, station),
                        PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void showNotification(Context context, String jumpUri, String title, String msg, int notifyId, boolean hasVoice,
                                        boolean hasVibration, boolean forceShow) {
        //当推送消息过来的时候，会在回调参数意图中进行消息通知，所以需要在这里先进行一个开关的判断，“推送消息通知开关”如果为关则不进行任何操作
        //如果开了开关才进行后续操作
        boolean aBoolean = AppSettings.getBoolean("key_notification_switch_is_open'", true);
        if (aBoolean) {
            Logger.debug("jumpUri = {} title = {} msg = {} notifyId = {} hasVoice = {} hasVibration = {} forceShow = {}", jumpUri, title, msg, notifyId, hasVoice, hasVibration, forceShow);
            // When forceShow is false, nothing is posted.
            if (forceShow) {
                BaseStation baseStation = null;
                // Any exception from login checks or resolution is handled here, so a bad URI
                // still produces a notification with the fallback station.
                try {
                    Logger.debug("user is login {} isVisitor:{} ", AccountManager.isLogin(),AccountManager.isVisitor());
                    //说明用户登陆了，不是游客模式登陆
                    if (AccountManager.isAccountLogin()) {
                        baseStation = StationRouter.resolve(jumpUri);
                    }
                } catch (Exception e) {
                    ExceptionHelper.handleException(e);
                }
                // Covers both a missing login and a URI that resolved to nothing.
                if (baseStation == null) {
                    //未登陆或者 id 跳转的无法解析会进入首页
                    baseStation = StationRouter.HomeStations.createLauncherStation();
                }
                Logger.debug("showNotification notifyId == {}", notifyId);
                // notifyId is stored in the station's extras before the intent is created from the
                // station.
                baseStation.getExtras().putInt("notifyId", notifyId);
                // 默认不静音
                notificationComposer(context, title, msg, 0, notifyId, baseStation, false);
            }
        }
    }

    /**
     * Turns the station into a PendingIntent with the same request-code rule as the public
     * composer.
     */
    private static void notificationComposer(Context context, String title, String msg, int num, int notifyId, BaseStation baseStation,
                                             boolean isSilent) {
        notificationComposer(context, title, msg, num, notifyId,
                PendingIntent.getActivity(context, notifyId, NotificationCenterActivity.createIntent(context, baseStation), PendingIntent.FLAG_UPDATE_CURRENT),
                isSilent);
    }

    /**
     * Title and text come from the caller. isSilent only lowers the priority from HIGH to DEFAULT;
     * the sound, vibration and light defaults stay set.
     */
    private static void notificationComposer(Context context, String title, String msg, int num, int notifyId, PendingIntent pendingIntent,
                                             boolean isSilent) {
        NotificationCompat.Builder builder = getDefaultNotificationBuilder(context)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setTicker(msg)
                .setContentText(msg)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setGroupSummary(false)
                .setPriority(isSilent ? NotificationCompat.PRIORITY_DEFAULT : NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        // A badge number is set only when positive, so 0 leaves it unset.
        if (num > 0) {
            builder.setNumber(num);
        }
        showNotification(context, builder, notifyId);
    }

    /**
     * Uses the app name as title and maximum priority, with the same defaults and badge rule as
     * the titled composer.
     */
    private static void notificationComposer(Context context, String msg, int num, int notifyId, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = getDefaultNotificationBuilder(context)
                .setContentIntent(pendingIntent)
                .setContentTitle(context.getString(R.string.app_name))
                .setTicker(msg)
                .setContentText(msg)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setGroupSummary(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        if (num > 0) {
            builder.setNumber(num);
        }
        showNotification(context, builder, notifyId);
    }

    private static void showNotification(Context context, NotificationCompat.Builder builder, int notifyId) {
        if (builder != null) {
            showNotification(context, builder.build(), notifyId);
        }
    }

    /**
     * Posts through the application context; a notification already shown with the same notifyId
     * is replaced.
     */
    private static void showNotification(Context context, Notification notification, int notifyId) {
        if (notification != null) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
            notificationManager.notify(notifyId, notification);
        }
    }

    /**
     * Each call decodes the launcher icon and scales it to a 48 dp square for the large icon.
     * Auto-cancel removes the notification once it is tapped.
     */
    private static NotificationCompat.Builder getDefaultNotificationBuilder(Context context) {
        int width = DensityUtils.dp2px(context, 48);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), com.zaldelia.app.R.mipmap.ic_launcher);
        bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
        // The composers call setDefaults again, which replaces the lights-only default set here.
        return new NotificationCompat.Builder(context, "")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(getSmallIconId())
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS);
    }

    /**
     * Below API 21 the full launcher icon serves as the small icon; from API 21 on, the simple
     * icon is used.
     */
    private static int getSmallIconId() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ?
                com.zaldelia.app.R.mipmap.ic_launcher : com.zaldelia.app.R.mipmap.ic_launcher_simple;
    }

    /**
     * Starts home with CLEAR_TOP only when the target station is not HomeActivity itself and
     * AppManagerDelegate reports no existing HomeActivity.
     */
    public static void notificationCenterOpenHome(Context context, Station station) {
        if (!"com.zaldelia.app.home.main.HomeActivity".equals(station.getClassName())
                && !AppManagerDelegate.getInstance().existsActivity("com.zaldelia.app.home.main.HomeActivity")) {

            StationRouter.HomeStations.createHomeStation()
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start(context);
        }
    }

    /**
     * Removes one posted notification by the id it was shown with.
     */
    public static void cancel(Context context, int notifyId){
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(notifyId);
    }

    /**
     * 清除所有通知
     * @param context context
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, so cancelAll is guarded.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
