package com.zaldelia.app.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.view.load.WakeLoadViewFactory;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.DefaultParamsProcessor;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.RedPointManager;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.loadhelper.core.LoadHelper;
import com.zaldelia.app.net.http.DefaultPublicParams;
import com.zaldelia.app.net.http.RetrofitConfig;
import com.zaldelia.app.net.http.RetrofitManager;
import com.zaldelia.app.utils.cache.CacheManager;

import java.io.File;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The stand-in server in-process, the settings pointed at it, and the services the app's start
 * builds (network, config, image loader, caches), which App's own start doesn't run under
 * Robolectric yet.
 * Rx runs in place. Shared by the home and user-center tests.
 */
public final class HomeStandin {
    private static int port;

    private HomeStandin() {
    }

    public static void setUp() throws Exception {
        if (port == 0) {
            port = standin.server.Main.start(0);
        }
        final Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + port;
        app.getSharedPreferences("api_url", Context.MODE_PRIVATE).edit().putString("api_url", url)
                .putString("trade_url", url).commit();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AccountManager.init(app);
        AppSettings.init(app);
        ReflectionHelpers.setStaticField(CacheManager.class, "defaultCache", null);
        ReflectionHelpers.setStaticField(CacheManager.class, "currentUserId", "");
        CacheManager.init(app, new CacheManager.CacheConfig() {
            @Override
            public String getNamespace() {
                String userToken = AccountManager.getAccount().getUserToken();
                return userToken == null ? "none" : userToken;
            }

            @Override
            public long getCurrentTime() {
                return CommonHelper.getCurrentAdjustTime();
            }
        }, new CacheManager.FileProvider() {
            @Override
            public File getCacheDir(Context context) {
                return new File(context.getFilesDir(), "common-cache.db");
            }

            @Override
            public File getUserCacheDir(Context context, String namespace) {
                return new File(context.getFilesDir(), namespace + "-cache.db");
            }
        });
        ReflectionHelpers.setStaticField(RetrofitManager.class, "mInstance", null);
        DefaultPublicParams params = new DefaultPublicParams.Builder().os("android").net("wifi").channel("")
                .appVer("1.0.1").uuid("home-test").build();
        RetrofitManager.init(RetrofitConfig.createDefault(url, false), new DefaultParamsProcessor(params));
        CommonHelper.init(app, null);
        ImageLoader.init(app, RetrofitManager.getInstance().getOkHttpClient());
        LoadHelper.setDefaultViews(new WakeLoadViewFactory());
        RedPointManager.getRedPointModelHashMap().clear();
    }

    public static void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Registers the device: a visitor. */
    public static void visitor() {
        repository().registerDevice(null).blockingFirst();
    }

    /** A visitor that logs a seed account in (password 123456); returns its user token. */
    public static String login(String phone) {
        visitor();
        return repository().loginByPassword(phone, "123456").blockingFirst().getResult().getUserToken();
    }

    /** Whether a shown view under root has this text. */
    public static boolean showsText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AccountRepository repository() {
        return Injection.provideAccountRepository(RuntimeEnvironment.getApplication());
    }
}
