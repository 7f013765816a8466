/*
 * Robolectric tests that run the SDK's init and the code-push UpdateManager against the server
 * whose base URL sits in the api_url preferences under trade_url. Each callback outcome goes into
 * the results list, and the test polls until that list fills. The await helper runs queued
 * main-looper work between polls, so callbacks posted there can fire.
 */
package com.jalrario.trade.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.jalrario.trade.android.sdk.base.TradeInitCallback;
import com.jalrario.trade.android.sdk.errors.HttpException;
import com.jalrario.trade.android.sdk.react.codepush.CodePushListener;
import com.jalrario.trade.android.sdk.react.codepush.LocalBundleStore;
import com.jalrario.trade.android.sdk.react.codepush.PackageInfo;
import com.jalrario.trade.android.sdk.react.codepush.UpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Rules of the SDK that hold for any host app (App's own start is in TradePagesTest): an init the
 * server refuses, and code push's MD5 check and failed download. host.Device points trade_url at a
 * freshly seeded stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JuTradeSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The base URL of the test server, read when each test instance is built.
     */
    private final String base = app.getSharedPreferences("api_url", Context.MODE_PRIVATE).getString("trade_url", null);
    /**
     * Sink for callback outcomes: strings from init, and bundle paths or exceptions from code
     * push.
     */
    private final List<Object> results = new ArrayList<>();

    @Test
    public void anUnregisteredAppIsRefusedWithTheServersError() throws Exception {
        JuTradeSDK.asyncInit(app, "OTHER_APP", "", "", new TradeInitCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code + " " + msg);
            }
        }, null);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        // A refusal arrives through onFailure as the code and the server's message joined by a
        // space; a success would have added "ok".
        assertEquals("[2001 应用未注册：OTHER_APP]", results.toString());
        // A refused init must leave no cached config.
        assertNull(JuTradeSDK.getAppSettings().getString("key_config_json", null));
    }

    @Test
    public void codePushRefusesABundleWhoseMd5Differs() throws Exception {
        UpdateManager manager = new UpdateManager(app, new LocalBundleStore(app));
        CodePushListener listener = collectResults(manager);
        // The sign names the bundle's directory, as the asserted paths show, and the downloaded
        // bundle is checked against it.
        String sign = "00112233445566778899aabbccddeeff";
        manager.downloadBundle(new PackageInfo("{\"url\":\"" + base + "/download/trade-bundle-1.0.1.zip\",\"sign\":\"" + sign + "\"}"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        // The first result must be an exception whose message ends in " is error"; a bundle path
        // in that slot would fail the cast.
        assertTrue(String.valueOf(results.get(0)), ((Exception) results.get(0)).getMessage().endsWith(" is error"));
        assertFalse(new File(app.getFilesDir(), "react-bundle/bundlePath/" + sign).exists());
        // Nothing was installed, so the store still has no current bundle.
        assertEquals(null, new LocalBundleStore(app).getCurrentBundle());
        manager.removeListener(listener);
    }

    @Test
    public void codePushReportsABundleDownloadThatFails() throws Exception {
        UpdateManager manager = new UpdateManager(app, new LocalBundleStore(app));
        CodePushListener listener = collectResults(manager);
        String sign = "00112233445566778899aabbccddeeff";
        // The server fails this version's download, so the listener is expected to receive an
        // HttpException.
        manager.downloadBundle(new PackageInfo("{\"url\":\"" + base + "/download/trade-bundle-0.0.0.zip\",\"sign\":\"" + sign + "\"}"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof HttpException);
        // After the failure, no zip for this sign may remain under downloadPath.
        assertFalse(new File(app.getFilesDir(), "react-bundle/downloadPath/" + sign + ".zip").exists());
        manager.removeListener(listener);
    }

    /** Adds a listener to manager that puts each bundle path or error into results. */
    private CodePushListener collectResults(UpdateManager manager) {
        CodePushListener listener = new CodePushListener() {
            @Override
            public void onUpdateReady(String bundlePath) {
                results.add(bundlePath);
            }

            @Override
            public void onUpdateError(Exception e) {
                results.add(e);
            }
        };
        manager.addListener(listener);
        return listener;
    }

    /**
     * Polls done every 10 ms for up to 20 s and fails with "timed out" once the deadline passes;
     * idling the main looper between polls runs callbacks posted to it.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
