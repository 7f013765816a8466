/*
 * Tests CommonHelper's start-up work against a LocalServer that records each request: it asks
 * sync_ts for a clock offset and get_conf for the config. The config request carries the cached
 * digest, and the bundled asset is the fallback. The app's own start runs before each test;
 * @Before waits until it has stored the offset 120 and sent its config request, and @After
 * installs the default replies again for the next test's start. nextStart clears the record and
 * reruns init synchronously, and cache seeds the stored config first.
 */
package com.zaldelia.app.common.data.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.net.http.LocalServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The server time offset (sync_ts) and the config (get_conf with the cached digest, the cache,
 * and the bundled asset as the fallback), against a local server that keeps each request. App
 * starts against it.
 */
public class CommonHelperTest extends AppTestBase {
    private static final String SYNC = "wake/utils/v1/sync_ts";
    private static final String CONF = "wake/conf/v1/get_conf";
    /**
     * Static so one server serves every test's app start; it is created before any app starts and
     * stopped once after the class.
     */
    private static LocalServer server;
    private SharedPreferences prefs;

    @BeforeClass
    public static void serve() throws Exception {
        server = LocalServer.forTheApp();
        // The default replies must exist before the first app start, because the start itself
        // makes both requests.
        answerTheStarts();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @After
    public void answerTheNextStart() {
        // Tests override the CONF reply, and the next test's app start has to see the defaults
        // again.
        answerTheStarts();
    }

    /** App's start asks for the clock (answered) and the config (the server is down for it). */
    private static void answerTheStarts() {
        // Clearing the record makes last(...) report only requests made after this point.
        server.requests.clear();
        // The sync reply gives an adjust of 120 seconds, and the config reply fails with 500.
        server.reply(SYNC, 200, "{\"success\":true,\"result\":{\"adjust\":120}}");
        server.reply(CONF, 500, "down");
    }

    @Before
    public void startAnswered() {
        prefs = app.getSharedPreferences("common", Context.MODE_PRIVATE);
        // Both conditions are needed: the offset stored as 120 and the config request sent, so no
        // test begins while the start is still running.
        await(() -> prefs.getLong(CommonHelper.KEY_ADJUST_TIME, 0) == 120 && server.last(CONF) != null);
    }

    /** The next start's init, whose requests run at once; their replies come on the main looper, as in the app. */
    private void nextStart() {
        server.requests.clear();
        // The trampoline scheduler runs the io work on the calling thread, so the requests finish
        // inside init. Idling the main looper then delivers their replies.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        CommonHelper.init(app, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startAddsTheServersOffsetToTheClockAndFallsBackToTheBundledConfig() {
        long timestamp = Long.parseLong(server.last(SYNC).params.get("timestamp"));
        // The request's timestamp is in seconds and must be within 2 of the device clock.
        assertTrue(Math.abs(timestamp - System.currentTimeMillis() / 1000) <= 2);
        long offset = CommonHelper.getCurrentAdjustTime() - System.currentTimeMillis() / 1000;
        // The adjust time is device seconds plus 120; the 119 to 121 range covers a second
        // boundary crossed between the two reads.
        assertTrue(offset >= 119 && offset <= 121);
        // no cache, and no answer to the start's request: the bundled config, asked for without a digest
        assertNull(server.last(CONF).params.get("digest"));
        // The interval and agreement link come from the bundled config, since the request failed
        // and nothing was cached.
        assertEquals(3600, CommonHelper.getConfigModel().getUpdateInterval());
        assertTrue(CommonHelper.getConfigModel().getUserAgreement().startsWith("http"));
    }

    @Test
    public void staleCacheSendsItsDigestAndAChangedConfigReplacesIt() {
        // A save time of 0 makes the cache far older than its 3600 interval, so the start asks
        // again.
        cache("d1", "http://old/agreement", 0);
        server.reply(CONF, 200, "{\"success\":true,\"result\":{\"changed\":true,\"conf\":{\"digest\":\"d2\","
                + "\"datum\":{\"updateInterval\":3600,\"user_agreement\":\"http://new/agreement\"}}}}");

        nextStart();

        assertEquals("d1", server.last(CONF).params.get("digest"));
        assertEquals("http://new/agreement", CommonHelper.getConfigModel().getUserAgreement());
        // The changed reply replaces the stored JSON, which now holds digest d2, and sets a fresh
        // save time.
        assertTrue(prefs.getString(CommonHelper.KEY_STRING_CONFIG_JSON, "").contains("\"d2\""));
        assertTrue(prefs.getLong(CommonHelper.KEY_LONG_CONFIG_UPDATE_TS, 0) > 0);
    }

    @Test
    public void unchangedReplyKeepsTheCacheAndItsAge() {
        cache("d1", "http://old/agreement", 0);
        server.reply(CONF, 200, "{\"success\":true,\"result\":{\"changed\":false}}");

        nextStart();

        assertEquals("d1", server.last(CONF).params.get("digest"));
        assertEquals("http://old/agreement", CommonHelper.getConfigModel().getUserAgreement());
        // The -1 default makes a missing key fail; only the kept save time of 0 passes.
        assertEquals(0, prefs.getLong(CommonHelper.KEY_LONG_CONFIG_UPDATE_TS, -1));
    }

    @Test
    public void freshCacheIsNotRequested() {
        // Saved now, the cache is inside its 3600-second interval, so init makes no config
        // request.
        cache("d1", "http://old/agreement", System.currentTimeMillis() / 1000);

        nextStart();

        assertNull(server.last(CONF));
        assertEquals("http://old/agreement", CommonHelper.getConfigModel().getUserAgreement());
    }

    /**
     * Stores JSON in the shape of a get_conf result. commit writes synchronously, so the following
     * init reads it.
     */
    private void cache(String digest, String agreement, long savedAt) {
        prefs.edit().putString(CommonHelper.KEY_STRING_CONFIG_JSON, "{\"changed\":true,\"conf\":{\"digest\":\"" + digest
                + "\",\"datum\":{\"updateInterval\":3600,\"user_agreement\":\"" + agreement + "\"}}}")
                .putLong(CommonHelper.KEY_LONG_CONFIG_UPDATE_TS, savedAt).commit();
    }
}
