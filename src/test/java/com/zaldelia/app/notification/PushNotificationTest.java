package com.zaldelia.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.push.PushFacade;
import com.zaldelia.app.routerconfig.NoOpStationInterceptor;
import com.zaldelia.app.routerconfig.SchemeNormalizer;
import com.zaldelia.app.routerconfig.UriParamsParser;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/** A pushed custom message with a route becomes a notification; its tap opens the route. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushNotificationTest {
    private static final String ROUTE = "wake://router/account/detail?params=" + Uri.encode("{\"user_token\":\"u9\"}");
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

    @Before
    public void initAsApp() {
        AccountManager.init(app);
        AppSettings.init(app);
        // as App does, less the fallback for unknown links (ThirdStationHandler, which waits for the trade SDK)
        StationRouter.init(new SchemeNormalizer(), new UriParamsParser(), new NoOpStationInterceptor(), null);
        PushFacade.setNotificationCallback(new PushNotificationReceiver());
    }

    private void push() {
        JPushInterface.deliverMessage(app, "新粉丝", "有人关注了你", "{\"notify_id\":7,\"router\":\"" + ROUTE + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity tap(Notification notification) {
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(NotificationCenterActivity.class, tapped).create().get();
    }

    private static Account account(String phone) {
        Account account = new Account();
        account.setAccessToken("token-1");
        account.setPhone(phone);
        return account;
    }

    @Test
    public void aLoggedInUsersTapOpensTheRouteAfterHome() {
        AccountManager.notifyLogin(null, account("13800000001"));
        push();

        Notification shown = notifications.getNotification(7);
        assertEquals("新粉丝", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有人关注了你", shown.extras.getString(Notification.EXTRA_TEXT));
        Activity center = tap(shown);
        // latest first: the route, started after home (no home screen exists yet)
        Intent route = shadowOf(center).getNextStartedActivity();
        assertEquals("com.zaldelia.app.account.userdetail.UserDetailActivity", route.getComponent().getClassName());
        assertEquals("u9", route.getStringExtra("user_token"));
        assertEquals("com.zaldelia.app.home.main.HomeActivity", shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        assertTrue(center.isFinishing());
    }

    @Test
    public void aVisitorsTapOpensTheLauncherInsteadOfTheRoute() {
        AccountManager.registerDevice(account(""));
        push();

        Activity center = tap(notifications.getNotification(7));
        assertEquals("com.zaldelia.app.home.launch.LauncherActivity", shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nothingShowsWhenTheSettingIsOff() {
        AccountManager.notifyLogin(null, account("13800000001"));
        AppSettings.setBoolean(AppSettings.KEY_NOTIFICATION_SWITCH_IS_OPEN, false);
        push();

        assertEquals(0, notifications.size());
    }
}
