/*
 * Bootstraps the application process: onCreate reads the current process name and runs initSdks
 * only in the process named com.zaldelia.app. initSdks sets up logging, the event bus, accounts,
 * push, DNS caching, routing, load views, analytics, the trade SDK, sharing and the cache manager,
 * and only then signals mActionProxy. initServices does the network-dependent part: it builds the
 * shared publicParams, initializes RetrofitManager and CommonHelper with the stored API URL, then
 * the image loader and the React code updaters. The static environment field is set inside
 * initSdks and read by initTradeSdk, so that check must run before the trade SDK is configured.
 */
package com.zaldelia.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.facebook.common.util.StreamUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.zaldelia.app.cdn.CdnHosts;
import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.application.proxy.impl.ApplicationActionProxyImpl;
import com.zaldelia.app.common.application.proxy.impl.ApplicationProxyImpl;
import com.zaldelia.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.zaldelia.app.common.application.proxy.listener.ApplicationProxyListener;
import com.zaldelia.app.common.data.model.ConfigModel;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.utils.Config;
import com.zaldelia.app.common.view.load.WakeLoadViewFactory;
import com.zaldelia.app.common.view.proxy.listener.ActivityProxyListener;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.data.DefaultParamsProcessor;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.loadhelper.core.LoadHelper;
import com.zaldelia.app.net.http.DefaultPublicParams;
import com.zaldelia.app.net.http.RetrofitConfig;
import com.zaldelia.app.net.http.RetrofitManager;
import com.zaldelia.app.notification.PushNotificationReceiver;
import com.zaldelia.app.push.PushFacade;
import com.zaldelia.app.react.WakeReactNativeHost;
import com.zaldelia.app.react.jsbridge.event.WakeUpdateFollowStateApi;
import com.zaldelia.app.react.update.ReactCodeUpdater;
import com.zaldelia.app.pushreport.PushReportFetcher;
import com.zaldelia.app.routerconfig.NoOpStationInterceptor;
import com.zaldelia.app.routerconfig.SchemeNormalizer;
import com.zaldelia.app.routerconfig.UriParamsParser;
import com.zaldelia.app.routerconfig.ThirdStationHandler;
import com.zaldelia.app.sdk.growingio.GrowingIOInitializer;
import com.zaldelia.app.share.ShareManager;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.utils.cache.CacheManager;
import com.zaldelia.app.utils.extras.Md5Util;
import com.zaldelia.app.utils.extras.NetworkUtil;
import com.zaldelia.app.utils.extras.ProcessUtil;
import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.base.TitleBarStyle;
import com.jalrario.trade.android.sdk.base.TradeInitCallback;
import com.jalrario.trade.android.sdk.react.JuReactNativeHost;
import com.jalrario.trade.android.sdk.react.codepush.CodePush;
import com.pili.pldroid.player.PLNetworkManager;
import com.common.runtime.error.util.log.trace.ErrorLogger;
import com.xiaoenai.library.log.core.LogConfig;
import com.xiaoenai.library.log.core.Logger;
import com.xiaoenai.library.log.core.impl.config.LogConfigBuilder;

import java.io.File;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.UUID;
import java.util.concurrent.Callable;

public class App extends BaseApplication implements ReactApplication {

    /**
     * Built by initServices and kept for getPublicParams; it stays null until that runs, which in
     * initSdks happens only when the phone-state permission isn't denied.
     */
    private static DefaultPublicParams publicParams;
    /**
     * Starts as "production" and is emptied in initSdks when the stored api_url equals the address
     * checked there; initTradeSdk and getEnvironment read the result.
     */
    private static String environment = "production";
    /**
     * Filled in onCreate and returned by getCurrentProcessName; it remains null if the name can't
     * be read.
     */
    private String processName = null;
    private JuReactNativeHost reactHost;

    @Override
    public void onCreate() {
        // The base class setup runs before the process check, so it happens in every process, not
        // just the main one.
        super.onCreate();
        processName = ProcessUtil.readProcessName(android.os.Process.myPid());
        // With no readable name nothing else is initialized, and getCurrentProcessName later
        // returns null.
        if (processName == null) {
            return;
        }
        // Only the main package process initializes the SDKs; any other process name falls to
        // default and skips them.
        switch (processName) {
            case "com.zaldelia.app":
                initSdks();
                break;
            default:
                break;
        }
    }

    @Override
    protected ApplicationActionProxyListener getApplicationActionProxyListener() {
        return new ApplicationActionProxyImpl(App.this);
    }

    @Override
    protected ApplicationProxyListener getApplicationProxyListener() {
        return new ApplicationProxyImpl(App.this);
    }

    @Override
    protected ActivityProxyListener getActivityProxyListener() {
        return null;
    }

    @Override
    protected String getCurrentProcessName() {
        return processName;
    }

    private void initSdks() {
        // The same flag chooses the log level and turns debug and console output on or off.
        boolean debug = isTestMode();

        LogConfigBuilder logConfigBuilder = new LogConfigBuilder()
                .level(debug ? 2 : 6)
                .debug(debug).console(debug);
        if ("http://203.0.113.10".equals(getSharedPreferences("api_url", Context.MODE_PRIVATE).getString("api_url", "http://gw.example"))) {
            environment = "";
        }
        LogConfig.apply(logConfigBuilder.build());
        // The bus must be initialized before the FollowEvent listener below is registered.
        com.shizhefei.eventbus.EventBus.init(this, false);
        // Follow and unfollow both forward the person's token and current state to the React
        // Native side, so RN screens reflect follow changes made in native code.
        com.shizhefei.eventbus.EventBus.register(new FollowEvent() {
            @Override
            public void onFollow(PersonModel person) {
                WakeUpdateFollowStateApi.updateRNFollowState(person.getUserToken(), person.getState());
            }

            @Override
            public void onUnFollow(PersonModel person) {
                WakeUpdateFollowStateApi.updateRNFollowState(person.getUserToken(), person.getState());
            }
        });
        AccountManager.init(this);
        AppSettings.init(this);
        PushFacade.init(this);
        // initServices reads the device and SIM ids in getDeviceUuid, so it runs here only when
        // READ_PHONE_STATE isn't denied; otherwise publicParams and the Retrofit stack are not set
        // up at this point.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED)
            initServices(this);
        try {
            // A failed host lookup for the DNS cache is only logged, and startup continues without
            // it.
            PLNetworkManager.getInstance().startDnsCacheService(this, CdnHosts.hosts);
        } catch (UnknownHostException e) {
            ErrorLogger.log(e);
        }
        AccountManager.init(this);
        StationRouter.init(new SchemeNormalizer(), new UriParamsParser(), new NoOpStationInterceptor(), new ThirdStationHandler());
        LoadHelper.setDefaultViews(new WakeLoadViewFactory());
        GrowingIOInitializer.start(this, "");
        // Must come after the api_url check above, because initTradeSdk picks the trade
        // environment from environment.
        initTradeSdk();

        // The pool thread only calls initShare, which posts the real ShareManager setup back
        // through mMainHandler, so sharing is configured on the main thread.
        new BackgroundTask() {
            @Override
            protected Integer runTask(Integer... params) {
                initShare();
                return null;
            }
        }.start();
        String keyHash = getSignatureHash();
        Logger.info("keyHash 的 code:{} MD5:{}", keyHash, Md5Util.md5(keyHash));
        PushFacade.setNotificationCallback(new PushNotificationReceiver());
        // The namespace is computed on each call from the logged-in account's token, or empty when
        // there is no token; times come from CommonHelper's adjusted clock.
        CacheManager.init(this, new CacheManager.CacheConfig() {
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
                File sysDir = Config.getSysDir(context);
                return new File(sysDir, "common-cache.db");
            }

            @Override
            public File getUserCacheDir(Context context, String namespace) {
                File userDir = Config.getUserDir(context, namespace);
                return new File(userDir, namespace + "-cache.db");
            }
        });
        // Runs last, so action-proxy listeners see every SDK above already set up, except sharing,
        // which finishes asynchronously.
        mActionProxy.onApplicationCreate();
    }

    /**
     * 初始化服务
     *
     * @param context
     */
    public static void initServices(Context context) {

        // Built once per call and stored statically; DefaultParamsProcessor receives this same
        // instance, and the network type is sampled only at this moment.
        publicParams = new DefaultPublicParams.Builder()
                .os("android")
                .net(NetworkUtil.getNetworkType(context))
                .channel("")
                .appVer("1.0.1")
                .device(Build.MODEL)
                .deviceVersion(Build.VERSION.RELEASE)
                .uuid(getDeviceUuid(context))
                .build();
        // 初始化网络
        String url = context.getSharedPreferences("api_url", Context.MODE_PRIVATE).getString("api_url", "http://gw.example");
        // Order matters: the image loader below reuses RetrofitManager.getInstance()'s
        // OkHttpClient, so RetrofitManager must be initialized first.
        RetrofitManager.init(RetrofitConfig.createDefault(url, isTestMode()), new DefaultParamsProcessor(publicParams));
        // CommonHelper gets a loader bound to the same URL, so its default config matches the
        // chosen API address.
        CommonHelper.init(context, createConfigLoader(context, url));
        com.zaldelia.app.imageloader.ImageLoader.init(context, RetrofitManager.getInstance().getOkHttpClient());
        CodePush.getInstance().initialize(context);
        //CodePush初始化结束之后，再开始做真正的RN补丁升级判断处理
        ReactCodeUpdater.getInstance().initialize(context);
        // The RN update check runs only for a logged-in account.
        if (AccountManager.isLogin())
            ReactCodeUpdater.getInstance().checkUpdate(false);
        PushFacade.registerListener(new PushReportFetcher(context));
        PushFacade.restoreRegistrationId(context);
    }

    /**
     * Returns a lazy loader; nothing is read until the Callable runs. The fixed address selects
     * config_debug.json and any other URL config.json; a missing asset or bad JSON surfaces as the
     * Callable's exception.
     */
    private static Callable<ConfigModel> createConfigLoader(final Context context, final String url) {
        return new Callable<ConfigModel>() {

            @Override
            public ConfigModel call() throws Exception {
                String fileName;
                if ("http://203.0.113.10".equals(url)) {
                    fileName = "config/config_debug.json";
                } else {
                    fileName = "config/config.json";
                }
                Logger.info("getDefaultConfigModel fileName={}", fileName);
                AssetManager assetMgr = context.getAssets();
                InputStream is = assetMgr.open(fileName);
                // The asset bytes are decoded as UTF-8 and mapped onto ConfigModel by fastjson.
                String json = new String(StreamUtil.getBytesFromStream(is), "UTF-8");
                return JSON.parseObject(json, ConfigModel.class);
            }
        };
    }

    /**
     * Safe to call from any thread because the work is posted to the main handler rather than run
     * inline.
     */
    final void initShare() {
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                ShareManager.init(App.this);
                ShareManager.setLauncher(new com.zaldelia.app.share.ShareLauncher() {
                    @Override
                    public void launch(Activity activity, String url) {
                    }
                });
            }
        });
    }

    private void initTradeSdk() {
        //交易环境
        if ("".equals(environment)) {
            JuTradeSDK.changeEnvironment("");
        } else {
            JuTradeSDK.changeEnvironment("production");
        }

        //交易的label
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setButtonColor(getResources().getColor(R.color.color_grey_6));
        titleBarStyle.setTitleTextColor(getResources().getColor(R.color.color_black_3));
        titleBarStyle.setTitleBarBackgroundColor(Color.WHITE);
        titleBarStyle.setBackButton(R.mipmap.icon_top_bar_back);
        JuTradeSDK.setTitleBarStyle(titleBarStyle);

        // Initialization is asynchronous and its outcome is only logged; a failure code does not
        // stop app startup.
        JuTradeSDK.asyncInit(this, "JU_TRADE_APP_ID", "", "", new TradeInitCallback() {
            @Override
            public void onSuccess() {
                Logger.info("JuTradeSDK init success");
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.info("JuTradeSDK init failure code = {},message = {}", code, message);
            }
        }, null);

    }

    /**
     * Hashes the first signing certificate: the decimal text of its Signature.hashCode() is passed
     * to Md5Util.md5. When the package can't be found or has no signatures, the empty string is
     * returned.
     */
    public String getSignatureHash() {

        String hashString = "";

        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            assert info.signatures != null;
            if (info.signatures.length > 0) {
                hashString = Md5Util.md5(String.valueOf(info.signatures[0].hashCode()));
            }
        } catch (PackageManager.NameNotFoundException e) {
            ErrorLogger.log(e);
        }

        hashString = hashString.trim();
        return hashString;
    }

    /**
     * Small AsyncTask wrapper: subclasses override runTask, which doInBackground calls on a worker
     * thread. start uses THREAD_POOL_EXECUTOR, so tasks run in parallel rather than on the default
     * serial executor, and passes the single parameter 0.
     */
    class BackgroundTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return runTask(params);
        }

        /**
         * The default does nothing and returns null; callers override it.
         */
        protected Integer runTask(final Integer... id) {
            return null;
        }

        public void start() {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        }

    }

    /**
     * Feeds the log settings in initSdks and RetrofitConfig in initServices.
     */
    private static boolean isTestMode() {
        return false;
    }

    /**
     * Handler.post always queues the runnable, even when called on the main thread, so r runs
     * after the current message finishes.
     */
    public void runOnMainThread(Runnable r) {
        mMainHandler.post(r);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops the DNS cache service started in initSdks.
        PLNetworkManager.getInstance().stopDnsCacheService(this);
    }

    @Override
    protected boolean debugEnable() {
        return false;
    }

    public static DefaultPublicParams getPublicParams() {
        return publicParams;
    }

    public static String getEnvironment() {
        return environment;
    }

    /**
     * Builds a device id from the Android ID plus, when READ_PHONE_STATE is granted, the telephony
     * device id and SIM serial. Any exception from the telephony calls is logged, and ids that end
     * up null become empty strings, so the hashing below always has non-null input.
     */
    public static String getDeviceUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "", tmSerial = "";
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                tmDevice = tm.getDeviceId();
                tmSerial = tm.getSimSerialNumber();
            }
            if (tmDevice == null) {
                tmDevice = "";
            }
            if (tmSerial == null) {
                tmSerial = "";
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            if (tmDevice == null) {
                tmDevice = "";
            }
            if (tmSerial == null) {
                tmSerial = "";
            }
        }
        // a missing android id becomes the text "null"
        String androidId = "" + Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The most significant 64 bits come from the Android ID's hash; the least significant put
        // the device id hash in the upper 32 bits and OR in the serial hash, e.g. device hash
        // 0x1234 and serial hash 0x5678 give 0x0000123400005678.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        // Created on first request and reused for the rest of the process.
        if (reactHost == null)
            reactHost = new WakeReactNativeHost(this);
        return reactHost;
    }

}
