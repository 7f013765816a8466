package com.zaldelia.app.common.data.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zaldelia.app.common.data.model.ConfigModel;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.DefaultParamsProcessor;
import com.zaldelia.app.net.http.DefaultPublicParams;
import com.zaldelia.app.net.http.LocalServer;
import com.zaldelia.app.net.http.RetrofitConfig;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * C3: the server time offset (sync_ts) and the config (get_conf with the cached digest, the cache,
 * and the bundled asset as the fallback).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonHelperTest {
    private static final String CONF = "wake/conf/v1/get_conf";
    private LocalServer server;
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // the request runs at once, its reply comes on the main looper as in the app
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        server = new LocalServer();
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        DefaultPublicParams params = new DefaultPublicParams.Builder().os("android").net("wifi").channel("")
                .appVer("1.0.1").uuid("uuid-1").build();
        ReflectionHelpers.setStaticField(RetrofitManager.class, "mInstance", null);
        RetrofitManager.init(RetrofitConfig.createDefault(server.url(), false), new DefaultParamsProcessor(params));
        AccountManager.init(context);
        // what an earlier init left behind
        ReflectionHelpers.setStaticField(CommonHelper.class, "configModel", null);
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    @Test
    public void serverOffsetIsAddedToTheClockAndKept() {
        server.reply("wake/utils/v1/sync_ts", 200, "{\"success\":true,\"result\":{\"adjust\":120}}");

        CommonHelper.init(context, null);
        ShadowLooper.idleMainLooper();

        long timestamp = Long.parseLong(server.last("wake/utils/v1/sync_ts").params.get("timestamp"));
        assertTrue(Math.abs(timestamp - System.currentTimeMillis() / 1000) <= 2);
        long offset = CommonHelper.getCurrentAdjustTime() - System.currentTimeMillis() / 1000;
        assertTrue(offset >= 119 && offset <= 121);
        assertEquals(120, prefs.getLong(CommonHelper.KEY_ADJUST_TIME, 0));
    }

    @Test
    public void staleCacheSendsItsDigestAndAChangedConfigReplacesIt() {
        cache("d1", "http://old/agreement", 0);
        server.reply(CONF, 200, "{\"success\":true,\"result\":{\"changed\":true,\"conf\":{\"digest\":\"d2\","
                + "\"datum\":{\"updateInterval\":3600,\"user_agreement\":\"http://new/agreement\"}}}}");

        CommonHelper.init(context, null);
        ShadowLooper.idleMainLooper();

        assertEquals("d1", server.last(CONF).params.get("digest"));
        assertEquals("http://new/agreement", CommonHelper.getConfigModel().getUserAgreement());
        assertTrue(prefs.getString(CommonHelper.KEY_STRING_CONFIG_JSON, "").contains("\"d2\""));
        assertTrue(prefs.getLong(CommonHelper.KEY_LONG_CONFIG_UPDATE_TS, 0) > 0);
    }

    @Test
    public void unchangedReplyKeepsTheCacheAndItsAge() {
        cache("d1", "http://old/agreement", 0);
        server.reply(CONF, 200, "{\"success\":true,\"result\":{\"changed\":false}}");

        CommonHelper.init(context, null);
        ShadowLooper.idleMainLooper();

        assertEquals("http://old/agreement", CommonHelper.getConfigModel().getUserAgreement());
        assertEquals(0, prefs.getLong(CommonHelper.KEY_LONG_CONFIG_UPDATE_TS, -1));
    }

    @Test
    public void freshCacheIsNotRequested() {
        cache("d1", "http://old/agreement", System.currentTimeMillis() / 1000);

        CommonHelper.init(context, null);
        ShadowLooper.idleMainLooper();

        assertNull(server.last(CONF));
        assertEquals("http://old/agreement", CommonHelper.getConfigModel().getUserAgreement());
    }

    @Test
    public void withoutCacheOrServerTheBundledConfigIsUsed() {
        server.reply(CONF, 500, "down");

        CommonHelper.init(context, () -> {
            try (InputStream in = context.getAssets().open("config/config.json")) {
                return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), ConfigModel.class);
            }
        });
        ShadowLooper.idleMainLooper();

        assertEquals(3600, CommonHelper.getConfigModel().getUpdateInterval());
        assertTrue(CommonHelper.getConfigModel().getUserAgreement().startsWith("http"));
        assertNull(server.last(CONF).params.get("digest"));
    }

    private void cache(String digest, String agreement, long savedAt) {
        prefs.edit().putString(CommonHelper.KEY_STRING_CONFIG_JSON, "{\"changed\":true,\"conf\":{\"digest\":\"" + digest
                + "\",\"datum\":{\"updateInterval\":3600,\"user_agreement\":\"" + agreement + "\"}}}")
                .putLong(CommonHelper.KEY_LONG_CONFIG_UPDATE_TS, savedAt).commit();
    }
}
