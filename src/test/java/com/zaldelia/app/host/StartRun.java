package com.zaldelia.app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelia.app.home.launch.LauncherActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command (not a test): starts the stand-in server, then runs the app under
 * Robolectric as a device would start it, from the manifest's App and launcher activity. Each
 * permission request is answered as granted, the clock runs with real time, and each started
 * activity is started, until one stays; it prints that activity and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    public static void main(String[] args) throws Exception {
        Device.startServer();
        System.out.println("[start] stand-in server at " + System.getProperty("standin.url"));
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[start] failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs in Robolectric's class loader, where the app's Device is, before the app is created. */
    @BeforeClass
    public static void firstStart() {
        Device.firstStart = true;
    }

    @Test
    public void start() throws Exception {
        System.out.println("[start] application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity current = launch(Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        Intent next;
        while ((next = nextActivity(current)) != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = launch(Robolectric.buildActivity(type, next));
        }
        System.out.println("[start] activity reached: " + current.getClass().getName());
        Set<String> texts = new LinkedHashSet<>();
        collectTexts(current.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("[start]   text: " + text);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start]   toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Starts an activity, answers its permission request as granted, and lets it work for 3 s. */
    private static Activity launch(ActivityController<? extends Activity> controller) throws Exception {
        Activity activity = controller.create().start().postCreate(null).resume().get();
        System.out.println("[start] started " + activity.getClass().getName());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("[start]   allows " + String.join(", ", request.requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        controller.visible();
        runFor(3000, () -> activity.isFinishing());
        return activity;
    }

    /** The activity the given one started, if it has finished for it. */
    private static Intent nextActivity(Activity activity) throws Exception {
        runFor(2000, () -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return activity.isFinishing() ? next : null;
    }

    /** Runs the main looper with its clock moving in step with real time, until done or the time is up. */
    private static void runFor(long millis, BooleanSupplier done) throws InterruptedException {
        for (long spent = 0; spent < millis && !done.getAsBoolean(); spent += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void collectTexts(View view, Set<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
