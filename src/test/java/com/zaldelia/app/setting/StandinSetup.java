package com.zaldelia.app.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.data.DefaultParamsProcessor;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.net.http.DefaultPublicParams;
import com.zaldelia.app.net.http.RetrofitConfig;
import com.zaldelia.app.net.http.RetrofitManager;

import java.util.function.BooleanSupplier;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stand-in server in-process, prefs `api_url` pointed at it, and the services App.initServices
 * builds from them (App's own start doesn't run under Robolectric yet). Rx runs in place.
 */
public final class StandinSetup {
    private static int port;
    /** The public params the requests carry (App keeps the same ones for its version label). */
    public static DefaultPublicParams params;

    private StandinSetup() {
    }

    public static void setUp() throws Exception {
        if (port == 0) {
            port = standin.server.Main.start(0);
        }
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + port;
        app.getSharedPreferences("api_url", Context.MODE_PRIVATE).edit().putString("api_url", url).commit();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AccountManager.init(app);
        AppSettings.init(app);
        params = new DefaultPublicParams.Builder().os("android").net("wifi").channel("")
                .appVer("1.0.1").uuid("settings-test").build();
        ReflectionHelpers.setStaticField(RetrofitManager.class, "mInstance", null);
        RetrofitManager.init(RetrofitConfig.createDefault(
                app.getSharedPreferences("api_url", Context.MODE_PRIVATE).getString("api_url", null), false),
                new DefaultParamsProcessor(params));
        CommonHelper.init(app, null);
        ImageLoader.init(app, RetrofitManager.getInstance().getOkHttpClient());
    }

    public static void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Registers the device and logs a seed account in (password 123456) through the account repository. */
    public static String login(String phone) {
        AccountRepository repository = Injection.provideAccountRepository(RuntimeEnvironment.getApplication());
        repository.registerDevice(null).blockingFirst();
        return repository.loginByPassword(phone, "123456").blockingFirst().getResult().getUserToken();
    }

    /** A click through ButterKnife's debouncing listener, which re-arms itself on the main looper. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
