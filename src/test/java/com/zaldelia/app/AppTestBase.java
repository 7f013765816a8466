package com.zaldelia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaoenai.router.Station;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.host.Device;
import com.zaldelia.app.share.ShareManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Base of the app's tests. Robolectric starts App as the manifest declares it, on the host's
 * device (host.Device: a fresh process, READ_PHONE_STATE kept from an earlier start, a freshly
 * seeded stand-in server), so App.onCreate starts the app's services itself. Screens run on
 * Robolectric's paused main looper, which the helpers run while the app's requests answer on
 * background threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    protected App app;

    @Before
    public void appStarted() {
        app = (App) RuntimeEnvironment.getApplication();
        // App.onCreate's background task sets share up on the main thread; on the first start the
        // launcher comes up at once instead
        if (!Device.firstStart) {
            await(() -> ShareManager.getLauncher() != null);
        }
    }

    /** The address the app's settings point at (the stand-in server). */
    protected String server() {
        return app.getSharedPreferences("api_url", Context.MODE_PRIVATE).getString("api_url", null);
    }

    /** Waits for the config that App's start asked the server for (the share links come from it). */
    protected void awaitConfig() {
        await(() -> app.getSharedPreferences("common", Context.MODE_PRIVATE).contains(CommonHelper.KEY_STRING_CONFIG_JSON));
    }

    /** Connects the device to a network of this type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE). */
    protected void network(int type) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Registers the device as a visitor, as the launcher does. */
    protected Account visitor() {
        return repository().registerDevice(null).blockingFirst().getResult();
    }

    /** A visitor logs a seed account in (password 123456) through the app's repository. */
    protected Account login(String phone) {
        visitor();
        return repository().loginByPassword(phone, "123456").blockingFirst().getResult();
    }

    protected AccountRepository repository() {
        return Injection.provideAccountRepository(app);
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 20 s). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            later(20);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper with its clock moved on by ms. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click, then the main looper runs (ButterKnife's listeners re-arm through it). */
    protected static void click(View view) {
        view.performClick();
        idle();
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

    /** Whether a shown view on the activity's window (a snackbar included) has this text. */
    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The first view under root with the given text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for an alert dialog to show. */
    protected static AlertDialog awaitDialog() {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void clickDialogButton(int which) {
        click(awaitDialog().getButton(which));
    }

    protected static void clickDialogItem(int index) {
        ListView list = awaitDialog().getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }
}
