package com.zaldelia.app.host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.getStaticField;
import static org.robolectric.util.ReflectionHelpers.setField;
import static org.robolectric.util.ReflectionHelpers.setStaticField;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.react.codepush.CodePush;
import com.jalrario.trade.android.sdk.support.NetworkUtils;
import com.shizhefei.eventbus.EventBus;
import com.zaldelia.app.common.AppManagerDelegate;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.RedPointManager;
import com.zaldelia.app.net.http.RetrofitManager;
import com.zaldelia.app.push.PushFacade;
import com.zaldelia.app.push.TagAliasManager;
import com.zaldelia.app.react.jsbridge.WakeApiRegistry;
import com.zaldelia.app.react.update.ReactCodeUpdater;
import com.zaldelia.app.share.ShareManager;
import com.zaldelia.app.utils.cache.CacheManager;
import com.zaldelia.app.video.play.DefaultVideoPlayer;

import butterknife.internal.DebouncingOnClickListener;
import cn.jpush.android.api.JPushInterface;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part, before the app's process starts (Robolectric creates the application before
 * each test): every run and test gets this (robolectric.properties). A device starts the app in a
 * fresh process on a phone with a device id, gives an installed app a native library folder
 * (SoLoader reads it) and signed package info (App reads the signatures), and keeps the
 * permissions granted at the first start for every later one. The settings point the app at the
 * stand-in server that the system property standin.url names, as EnvSwitchActivity leaves them for
 * the next start; with none named, each start gets a freshly seeded stand-in server (it keeps its
 * state in memory).
 */
@Implements(Instrumentation.class)
public class Device extends ShadowInstrumentation {
    /**
     * The app's first start on this device: the launcher and home still have to ask for their
     * permissions. Set from Robolectric's class loader (a test's @BeforeClass).
     */
    public static boolean firstStart;

    @RealObject
    private Instrumentation instrumentation;

    @Implementation
    protected void callApplicationOnCreate(Application app) {
        freshProcess();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c3a1b2")};
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        if (!firstStart) {
            // what the launcher and home asked for at the first start
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        }
        String server = System.getProperty("standin.url");
        if (server == null) {
            try {
                server = "http://127.0.0.1:" + standin.server.Main.start(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        app.getSharedPreferences("api_url", Context.MODE_PRIVATE).edit()
                .putString("api_url", server).putString("trade_url", server).commit();
        app.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).edit()
                .putString("avatar_upload_url", server + "/").commit();
        reflector(InstrumentationReflector.class, instrumentation).callApplicationOnCreate(app);
    }

    /** Starts a stand-in server and names it for the next starts of the app. */
    public static void startServer() throws IOException {
        System.setProperty("standin.url", "http://127.0.0.1:" + standin.server.Main.start(0));
    }

    /** A new process holds none of what an earlier test's app left in statics. */
    private static void freshProcess() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((Map<?, ?>) getStaticField(EventBus.class, "PROXIES")).clear();
        ((List<?>) getField(AppManagerDelegate.getInstance(), "activities")).clear();
        setStaticField(RetrofitManager.class, "mInstance", null);
        setStaticField(RetrofitManager.class, "mConfig", null);
        setStaticField(AccountManager.class, "mAccount", null);
        setStaticField(AccountManager.class, "accountStatusModel", getStaticField(AccountManager.class, "STATUS_NONE"));
        setStaticField(AccountManager.class, "homeUserExtraModel", getStaticField(AccountManager.class, "HOME_USER_EXTRA_NONE"));
        setStaticField(CommonHelper.class, "configModel", null);
        setStaticField(CacheManager.class, "defaultCache", null);
        setStaticField(CacheManager.class, "userCache", null);
        setStaticField(CacheManager.class, "currentUserId", "cache_manager_none_id");
        RedPointManager.getRedPointModelHashMap().clear();
        setStaticField(PushFacade.class, "initialized", false);
        setStaticField(TagAliasManager.class, "instance", null);
        setStaticField(JPushInterface.class, "initialized", false);
        setStaticField(ShareManager.class, "initialized", false);
        setStaticField(ShareManager.class, "launcher", null);
        setStaticField(ReactCodeUpdater.class, "mInstance", null);
        setStaticField(WakeApiRegistry.class, "instance", null);
        setStaticField(DefaultVideoPlayer.class, "muted", false);
        setStaticField(CodePush.class, "mInstance", null);
        setStaticField(NetworkUtils.class, "instance", null);
        setStaticField(JuTradeSDK.class, "hasInit", false);
        setStaticField(JuTradeSDK.class, "initIng", false);
        setStaticField(JuTradeSDK.class, "config", null);
        setStaticField(JuTradeSDK.class, "token", null);
        setField(AlibcLogin.getInstance(), "session", null);
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
