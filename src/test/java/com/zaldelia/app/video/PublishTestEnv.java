package com.zaldelia.app.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.DefaultParamsProcessor;
import com.zaldelia.app.data.source.account.remote.AccountRemoteDataSource;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.net.http.DefaultPublicParams;
import com.zaldelia.app.net.http.RetrofitConfig;
import com.zaldelia.app.net.http.RetrofitManager;
import com.zaldelia.app.utils.cache.CacheManager;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/**
 * What App sets up before the publishing screens open (App waits for other areas),
 * against one in-process stand-in server, and a user signed in there.
 */
public final class PublishTestEnv {
    private static String server;

    private PublishTestEnv() {
    }

    /** phone null: a visitor. */
    public static void start(Application app, String phone) throws java.io.IOException {
        if (server == null) {
            server = "http://127.0.0.1:" + standin.server.Main.start(0);
        }
        // Robolectric gives the app no native library folder, which Fresco's SoLoader reads.
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        }
        ReflectionHelpers.setStaticField(RetrofitManager.class, "mInstance", null);
        RetrofitManager.init(RetrofitConfig.createDefault(server, false), new DefaultParamsProcessor(
                new DefaultPublicParams.Builder().os("android").net("wifi").channel("").appVer("1.0.1").uuid("uuid-1").build()));
        AccountManager.init(app);
        // a fresh process holds no account status from an earlier test's user
        ReflectionHelpers.setStaticField(AccountManager.class, "accountStatusModel",
                ReflectionHelpers.getStaticField(AccountManager.class, "STATUS_NONE"));
        CommonHelper.init(app, null);
        ImageLoader.init(app, RetrofitManager.getInstance().getOkHttpClient());
        CacheManager.init(app, new CacheManager.CacheConfig() {
            @Override
            public String getNamespace() {
                return String.valueOf(AccountManager.getAccount().getUserToken());
            }

            @Override
            public long getCurrentTime() {
                return System.currentTimeMillis() / 1000;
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
        // ButterKnife lets one click through until the main looper runs its re-enable, which an
        // earlier test's looper may have dropped
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (phone != null) {
            AccountManager.notifyLogin(null, AccountRemoteDataSource.getInstance()
                    .loginByPassword(phone, "123456").blockingFirst().getResult());
        }
    }

    /**
     * Runs the main looper, its clock going with the wall clock, until done holds; work on other
     * threads posts its results to it.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a TextView under root shows text (a snackbar's message, for one). */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
