package com.jalrario.trade.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.jalrario.trade.android.sdk.base.TradeInitCallback;
import com.jalrario.trade.android.sdk.http.request.HttpRequest;
import com.jalrario.trade.android.sdk.model.WebViewConfig;
import com.jalrario.trade.android.sdk.react.codepush.CodePush;
import com.jalrario.trade.android.sdk.react.codepush.CodePushListener;
import com.jalrario.trade.android.sdk.react.codepush.LocalBundleStore;
import com.jalrario.trade.android.sdk.react.codepush.PackageInfo2;
import com.jalrario.trade.android.sdk.react.codepush.UpdateManager;
import com.jalrario.trade.android.sdk.request.RequestFactory;
import com.jalrario.trade.android.sdk.support.ParamSigner;
import com.jalrario.trade.android.sdk.tasks.ConfigTask;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import standin.server.Main;

/**
 * The SDK keeps its state in statics, so the init flow runs first (names in order) and the signed
 * request reuses the context it set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JuTradeSDKTest {

    private final List<Object> results = new ArrayList<>();

    @Test
    public void a_asyncInitReportsTheServersErrorThenCachesTheConfigAndInstallsTheBundle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath(); // SoLoader reads it; a device sets it
        String base = "http://127.0.0.1:" + Main.start(0);
        app.getSharedPreferences("api_url", Context.MODE_PRIVATE).edit().putString("trade_url", base).commit();
        TradeInitCallback callback = new TradeInitCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code + " " + msg);
            }
        };

        JuTradeSDK.asyncInit(app, "OTHER_APP", "", "", callback, null);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() == 1;
            }
        });
        assertEquals("2001 应用未注册：OTHER_APP", results.get(0));

        JuTradeSDK.asyncInit(app, "JU_TRADE_APP_ID", "", "", callback, null);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.size() == 2 && !CodePush.getInstance().getJSBundleFile().isEmpty();
            }
        });
        assertEquals("ok", results.get(1));
        WebViewConfig config = JuTradeSDK.getConfig();
        assertEquals("web", config.getType());
        assertEquals(base + "/page/cart", config.getFooter());
        assertTrue(config.getParams().get("order").needLogin());
        assertEquals(base + "/download/trade/cart.js", JuTradeSDK.matchJsUrl(base + "/page/cart?id=1"));
        String cached = JuTradeSDK.getAppSettings().getString("key_config_json", "");
        assertEquals(base + "/page/shop", ConfigTask.parseConfig(new JSONObject(cached)).getUrl());
        // the update check that init starts installed the served bundle
        String bundle = new String(Files.readAllBytes(new File(CodePush.getInstance().getJSBundleFile()).toPath()), StandardCharsets.UTF_8);
        assertTrue(bundle, bundle.startsWith("/* stand-in trade bundle 1.0.1 */"));
    }

    @Test
    public void b_codePushRefusesABundleWhoseMd5Differs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + Main.start(0);
        UpdateManager manager = new UpdateManager(app, new LocalBundleStore(app));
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
        String sign = "00112233445566778899aabbccddeeff";
        manager.downloadBundle(new PackageInfo2("{\"url\":\"" + base + "/download/trade-bundle-1.0.1.zip\",\"sign\":\"" + sign + "\"}"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        assertTrue(String.valueOf(results.get(0)), ((Exception) results.get(0)).getMessage().endsWith(" is error"));
        assertFalse(new File(app.getFilesDir(), "react-bundle/bundlePath/" + sign).exists());
        assertEquals(null, new LocalBundleStore(app).getCurrentBundle());
        manager.removeListener(listener);
    }

    @Test
    public void c_signedRequestCarriesTheCommonParamsAndTheRulesSign() throws Exception {
        DeviceInfo.getInstance().init(RuntimeEnvironment.getApplication(), "app", "store", "key");
        HttpRequest request = RequestFactory.createSignedRequest("/any").addParam("q", "a b").addParam("blank", "");
        Map<String, ?> sent = request.getParamsProcessor().process(request, request.getParams());

        for (String name : new String[]{"app_id", "os", "net", "channel", "s_ver", "ts", "app_ver", "device_ver", "uuid", "q"}) {
            assertTrue(name, sent.containsKey(name));
        }
        assertEquals("store", sent.get("channel"));
        assertFalse(sent.containsKey("blank"));
        StringBuilder text = new StringBuilder("key");
        for (Map.Entry<String, ?> e : new TreeMap<>(sent).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append(e.getValue());
            }
        }
        text.append("key");
        String encoded = URLEncoder.encode(text.toString(), "UTF-8").replace("+", "%20");
        assertTrue(encoded, encoded.contains("qa%20b"));
        assertEquals(ParamSigner.md5Hex(encoded).toUpperCase(), sent.get("sign"));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
