package com.zaldelia.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelia.app.common.AppManagerDelegate;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.net.http.RetrofitManager;
import com.xiaoenai.router.Station;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test base: starts a stand-in server for each test and points the app's settings at it before the
 * app's services start, as LauncherActivity starts them once the phone-state permission is
 * granted. Screens are driven on Robolectric's paused main looper; the app's requests run on
 * background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandinTestBase {
    protected App app;

    @Before
    public void startAppServices() throws IOException {
        String url = "http://127.0.0.1:" + standin.server.Main.start(0);
        app = (App) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("api_url", Context.MODE_PRIVATE).edit()
                .putString("api_url", url).putString("trade_url", url).commit();
        app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
                .putString("avatar_upload_url", url + "/").commit();
        // A fresh process builds its Retrofit from these settings; an earlier test built one already.
        ReflectionHelpers.setStaticField(RetrofitManager.class, "mInstance", null);
        App.initServices(app);
    }

    @After
    public void closeScreensAndSignOut() {
        AppManagerDelegate.getInstance().exitApp();
        AccountManager.notifyEntirelyClear();
        AccountManager.notifyLogout();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next started intent to the named activity class, skipping others. */
    protected Intent started(String target) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && target.equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Creates, starts and resumes the next started activity of the given class. */
    protected <T extends Activity> T next(Class<T> target) {
        return Robolectric.buildActivity(target, started(target.getName())).setup().get();
    }

    /** Creates, starts and resumes the screen a station opens. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Station station) throws ClassNotFoundException {
        Intent intent = station.createIntent(app);
        return Robolectric.buildActivity((Class<T>) Class.forName(station.getClassName()), intent).setup().get();
    }

    /** Whether a view on the activity's window (a snackbar included) shows this text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for an alert dialog to show. */
    protected static AlertDialog awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return dialog();
    }

    protected static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    protected static void clickDialogButton(int which) {
        click(awaitDialog().getButton(which));
    }

    protected static void clickDialogItem(int index) {
        ListView list = awaitDialog().getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
}
