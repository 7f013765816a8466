package com.zaldelia.app.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaldelia.app.App;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.net.http.RetrofitManager;
import com.zaldelia.app.react.WakeReactActivity;
import com.zaldelia.app.routerconfig.NoOpStationInterceptor;
import com.zaldelia.app.routerconfig.SchemeNormalizer;
import com.zaldelia.app.routerconfig.ThirdStationHandler;
import com.zaldelia.app.routerconfig.UriParamsParser;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** What App sets up before a web or RN page opens, against one stand-in server for the whole run. */
public final class WebTestEnv {
    private static String server;

    private WebTestEnv() {
    }

    public static String start(Application app) throws Exception {
        if (server == null) {
            server = "http://127.0.0.1:" + standin.server.Main.start(0);
        }
        // Robolectric gives the app no native library folder, which Fresco's SoLoader reads when it starts.
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        }
        app.getSharedPreferences("api_url", 0).edit().putString("api_url", server).commit();
        AccountManager.init(app);
        // RetrofitManager keeps the Retrofit of its first init, which other tests may have made.
        ReflectionHelpers.setStaticField(RetrofitManager.class, "mInstance", null);
        StationRouter.init(new SchemeNormalizer(), new UriParamsParser(), new NoOpStationInterceptor(), new ThirdStationHandler());
        App.initServices(app);
        return server;
    }

    /** A signed-in user, as a login leaves AccountManager. */
    public static Account login() {
        Account account = new Account();
        account.setAccessToken("token-1");
        account.setSignSecret("secret-1");
        account.setPhone("13800000001");
        account.setUserToken("user-1");
        account.setUsername("小明");
        AccountManager.notifyLogin(null, account);
        return account;
    }

    /** Opens the RN page and waits until it runs a bundle (fetched from the server first when none is kept). */
    public static WakeReactActivity openReactPage(Intent intent) throws InterruptedException {
        final WakeReactActivity activity = Robolectric.buildActivity(WakeReactActivity.class, intent).setup().get();
        idleUntil(() -> activity.getRootView().getReactInstanceManager() != null);
        return activity;
    }

    /** Runs the main looper until done holds; work on other threads posts its results to it. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
