/*
 * Tests the start through LauncherActivity under Robolectric against the local server: a first
 * start that grants phone state and registers a visitor, a restart by a logged-in user, a failed
 * account refresh, and leaving early. Tests after the first call openAsNewVisitor first, so their
 * app already holds a visitor account and granted phone state. The main looper's clock moves only
 * in idleFor calls. waitFor never moves it, which lets each test show the state before and after
 * the 2 s home delay.
 */
package com.zaldelia.app.home.launch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.home.main.HomeActivity;
import com.zaldelia.app.host.Device;
import com.zaldelia.app.push.PushCache;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start through App (the manifest's application) and LauncherActivity, against the
 * stand-in server: a new visitor allows phone state and registers the device, a logged-in user
 * has the account refreshed, and home opens once that is done and 2 s have passed.
 */
public class LauncherActivityTest extends AppTestBase {

    /**
     * Device reads this flag on each app creation; while true, it grants no permissions up front,
     * so every test here starts with the launcher asking.
     */
    @BeforeClass
    public static void firstStart() {
        Device.firstStart = true;
    }

    /**
     * Restores pre-granted permissions for classes that run later in the same process.
     */
    @AfterClass
    public static void laterStarts() {
        Device.firstStart = false;
    }

    @Test
    public void newVisitorAllowsPhoneStateRegistersTheDeviceAndReachesHomeAfterTwoSeconds() throws Exception {
        LauncherActivity launcher = startAsNewVisitor();
        // Waits, without moving the clock, until the latest dialog is dismissed; the asserts that
        // follow treat that as the registration answer having arrived.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // registered on the stand-in, but the 2 s since the answer have not passed
        Account visitor = AccountManager.getAccount();
        assertTrue(visitor.getUserToken().startsWith("visitor_"));
        assertFalse(visitor.getAccessToken().isEmpty());
        assertTrue(AccountManager.isVisitor());
        // peek leaves the started intent queued, so later checks still see it.
        assertFalse(homeStarted(launcher));

        // Moving the clock by exactly 2 s fires the delayed start of home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(homeStarted(launcher));
        assertTrue(launcher.isFinishing());

        // the push id, registered while the request showed, is reported once the network is up
        waitFor(() -> PushCache.getTags(app).contains("visitor"));
        assertEquals(JPushInterface.getRegistrationID(app), PushCache.getRegistrationId(app));
    }

    @Test
    public void loggedInUserReachesHomeAfterTheAccountRefresh() throws Exception {
        openAsNewVisitor();
        repository().loginByPassword("13800000003", "123456").blockingFirst();
        // A stale name, so the next asserts show that the refresh overwrote the account from the
        // server.
        AccountManager.getAccount().setUsername("name from an earlier run");

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // No request, because openAsNewVisitor granted phone state to this test's app.
        assertNull(shadowOf(launcher).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(launcher::isFinishing);

        assertHomeOpened(launcher);
        assertEquals("木木", AccountManager.getAccount().getUsername());
        assertEquals("13800000003", AccountManager.getAccount().getPhone());
    }

    @Test
    public void failedRefreshKeepsTheLauncherAndShowsTheServersError() throws Exception {
        openAsNewVisitor();
        // The tokens are unknown to the server, so the refresh made by the launcher fails.
        Account removed = new Account();
        removed.setAccessToken("t-of-a-removed-user");
        removed.setSignSecret("s");
        removed.setPhone("13900000000");
        removed.setUserToken("u-removed");
        AccountManager.notifyLogin(null, removed);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // 3 s is past the 2 s delay, so any pending start of home would have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(launcher.isFinishing());
        assertFalse(homeStarted(launcher));
    }

    @Test
    public void leavingTheLauncherWithinTwoSecondsOpensNoHome() throws Exception {
        openAsNewVisitor();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Back within the delay finishes the launcher, and moving the clock 2 s afterwards starts
        // nothing.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(launcher.isFinishing());
        assertFalse(homeStarted(launcher));
    }

    /** The first start, up to home. */
    private void openAsNewVisitor() throws Exception {
        LauncherActivity launcher = startAsNewVisitor();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertHomeOpened(launcher);
    }

    /**
     * The launcher asks for phone state in onCreate, and the person allows it (what the system
     * then does) while the request shows over the resumed launcher.
     */
    private LauncherActivity startAsNewVisitor() {
        // Stops before visible(), so the permission request is answered while the launcher is
        // resumed but not yet shown.
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class)
                .create().start().postCreate(null).resume();
        LauncherActivity launcher = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // a person takes seconds to answer; the push registration comes meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Granting on the application first makes later permission checks agree with the GRANTED
        // result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.visible();
        return launcher;
    }

    /**
     * Uses peek, so the intent stays for assertHomeOpened, which consumes it with
     * getNextStartedActivity.
     */
    private static boolean homeStarted(LauncherActivity launcher) {
        Intent last = shadowOf(launcher).peekNextStartedActivity();
        return last != null && last.getComponent() != null
                && HomeActivity.class.getName().equals(last.getComponent().getClassName());
    }

    private static void assertHomeOpened(LauncherActivity launcher) {
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home must be opened with CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(launcher.isFinishing());
    }

    /** Runs the main looper, without moving its clock, until the server's answer has come. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s of real time; idle() runs only tasks already due,
        // so delayed posts stay pending.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
