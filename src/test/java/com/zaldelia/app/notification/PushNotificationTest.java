/*
 * Delivers a JPush custom message through JPushInterface.deliverMessage and lets the main looper
 * run. The test then reads the notification posted under the message's notify_id and replays its
 * content intent into NotificationCenterActivity to see which screens a tap starts. The cases
 * cover a logged-in user, a visitor, and the notification switch turned off.
 */
package com.zaldelia.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.data.AppSettings;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

/** A pushed custom message with a route becomes a notification; its tap opens the route. */
public class PushNotificationTest extends AppTestBase {
    /**
     * The route's params JSON is URI-encoded so it can sit in the query string; the whole link is
     * then placed inside the message's extras JSON.
     */
    private static final String ROUTE = "wake://router/account/detail?params=" + Uri.encode("{\"user_token\":\"u9\"}");

    private void push() {
        // notify_id 7 in the extras is the id that getNotification(7) looks up below.
        JPushInterface.deliverMessage(app, "新粉丝", "有人关注了你", "{\"notify_id\":7,\"router\":\"" + ROUTE + "\"}");
        // The notification is posted by looper work, so the queue must run before anything is
        // read.
        idle();
    }

    private Activity tap(Notification notification) {
        // The saved intent is the one the PendingIntent wraps, so building the activity from it
        // plays the part of a tap.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(NotificationCenterActivity.class, tapped).create().get();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aLoggedInUsersTapOpensTheRouteAfterHome() {
        login("13800000001");
        push();

        Notification shown = notifications().getNotification(7);
        assertEquals("新粉丝", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有人关注了你", shown.extras.getString(Notification.EXTRA_TEXT));
        Activity center = tap(shown);
        // latest first: the route, started after home (no home screen exists yet)
        Intent route = shadowOf(center).getNextStartedActivity();
        assertEquals("com.zaldelia.app.account.userdetail.UserDetailActivity", route.getComponent().getClassName());
        // The user_token from the route's params JSON arrives as a string extra on the started
        // intent.
        assertEquals("u9", route.getStringExtra("user_token"));
        assertEquals("com.zaldelia.app.home.main.HomeActivity", shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        // The center finishes after it forwards the tap.
        assertTrue(center.isFinishing());
    }

    @Test
    public void aVisitorsTapOpensTheLauncherInsteadOfTheRoute() {
        visitor();
        push();

        Activity center = tap(notifications().getNotification(7));
        // For a visitor the only screen checked is the launcher; the route is not opened.
        assertEquals("com.zaldelia.app.home.launch.LauncherActivity", shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingShowsWhenTheSettingIsOff() {
        login("13800000001");
        // The switch is turned off after login and before the push, so a logged-in user still gets
        // no notification.
        AppSettings.setBoolean(AppSettings.KEY_NOTIFICATION_SWITCH_IS_OPEN, false);
        push();

        assertEquals(0, notifications().size());
    }
}
