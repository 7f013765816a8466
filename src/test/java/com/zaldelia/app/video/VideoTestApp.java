package com.zaldelia.app.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.DefaultParamsProcessor;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.net.http.DefaultPublicParams;
import com.zaldelia.app.net.http.RetrofitConfig;
import com.zaldelia.app.net.http.RetrofitManager;
import com.zaldelia.app.routerconfig.NoOpStationInterceptor;
import com.zaldelia.app.routerconfig.SchemeNormalizer;
import com.zaldelia.app.routerconfig.ThirdStationHandler;
import com.zaldelia.app.routerconfig.UriParamsParser;
import com.zaldelia.app.share.ShareManager;
import com.zaldelia.app.utils.cache.CacheManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start that App.onCreate gives the video screens (App itself still waits for other gaps),
 * pointed at a fresh stand-in server through the api_url setting, on wifi with storage granted.
 */
final class VideoTestApp {
    static final String PASSWORD = "123456";

    private VideoTestApp() {
    }

    static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + standin.server.Main.start(0);
        app.getSharedPreferences("api_url", Context.MODE_PRIVATE).edit().putString("api_url", url).commit();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        com.shizhefei.eventbus.EventBus.init(app, false);
        AccountManager.init(app);
        DefaultPublicParams params = new DefaultPublicParams.Builder().os("android").net("wifi").channel("")
                .appVer("1.0.1").device("Robolectric").deviceVersion("15").uuid("video-test").build();
        // RetrofitManager keeps the Retrofit of its first init; each test has its own server.
        ReflectionHelpers.setStaticField(RetrofitManager.class, "mInstance", null);
        RetrofitManager.init(RetrofitConfig.createDefault(app.getSharedPreferences("api_url", Context.MODE_PRIVATE)
                .getString("api_url", null), false), new DefaultParamsProcessor(params));
        CommonHelper.init(app, null);
        ImageLoader.init(app, RetrofitManager.getInstance().getOkHttpClient());
        StationRouter.init(new SchemeNormalizer(), new UriParamsParser(), new NoOpStationInterceptor(), new ThirdStationHandler());
        ShareManager.setLauncher((activity, event) -> {
        });
        // the share sheet needs the share link from the server's config
        await(() -> !android.text.TextUtils.isEmpty(CommonHelper.getConfigModel().getVideoShareUrl()));
        CacheManager.init(app, new CacheManager.CacheConfig() {
            @Override
            public String getNamespace() {
                String userToken = AccountManager.getAccount().getUserToken();
                return userToken == null ? "" : userToken;
            }

            @Override
            public long getCurrentTime() {
                return CommonHelper.getCurrentAdjustTime();
            }
        }, new CacheManager.FileProvider() {
            @Override
            public File getCacheDir(Context context) {
                return new File(context.getCacheDir(), "common-cache.db");
            }

            @Override
            public File getUserCacheDir(Context context, String namespace) {
                return new File(context.getCacheDir(), namespace + "-cache.db");
            }
        });
    }

    /** Signs a seed account in through the app's own login request, as the login screen does. */
    static Account login(String phone) {
        Account account = Injection.provideAccountRepository(RuntimeEnvironment.getApplication())
                .loginByPassword(phone, PASSWORD).blockingFirst().getResult();
        AccountManager.notifyLogin(phone, account);
        return account;
    }

    /** Runs the main looper (clock included) until the condition holds; requests answer on other threads. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The first view under root with the given text, or null. */
    static View findText(View root, CharSequence text) {
        if (root instanceof android.widget.TextView && text.toString().equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
