package com.jalrario.trade.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.jalrario.trade.android.sdk.ali.AliAuthorizationActivity;
import com.jalrario.trade.android.sdk.ali.AliWebPageActivity;
import com.jalrario.trade.android.sdk.base.PageConfig;
import com.jalrario.trade.android.sdk.model.WebViewConfig;
import com.jalrario.trade.android.sdk.http.request.HttpRequest;
import com.jalrario.trade.android.sdk.navigation.entity.ReactPageEntity;
import com.jalrario.trade.android.sdk.react.codepush.CodePush;
import com.jalrario.trade.android.sdk.react.module.JuReactBridgeModule;
import com.jalrario.trade.android.sdk.react.module.JuSplashScreenModule;
import com.jalrario.trade.android.sdk.request.RequestFactory;
import com.jalrario.trade.android.sdk.support.ParamSigner;
import com.jalrario.trade.android.sdk.support.UrlEncoder;
import com.jalrario.trade.android.sdk.tasks.ConfigTask;
import com.zaldelia.app.AppTestBase;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/** The trade SDK as App's start initialises it from the stand-in server: its config, bundle, pages and bridges. */
public class TradePagesTest extends AppTestBase {

    /** App.onCreate's init has loaded the config from the server. */
    @Before
    public void sdkInitialised() {
        // Checking the URL's prefix as well as non-null makes the wait end only on a config that
        // came from this test's server().
        await(() -> JuTradeSDK.getConfig() != null && String.valueOf(JuTradeSDK.getConfig().getUrl()).startsWith(server()));
    }

    @Test
    public void appsStartCachesTheServersConfigAndInstallsTheServedBundle() throws Exception {
        String base = server();
        WebViewConfig config = JuTradeSDK.getConfig();
        assertEquals("web", config.getType());
        assertEquals(base + "/page/cart", config.getFooter());
        assertTrue(config.getParams().get("order").needLogin());
        // matchJsUrl maps the cart page, even with a query, to its script under /download/trade.
        assertEquals(base + "/download/trade/cart.js", JuTradeSDK.matchJsUrl(base + "/page/cart?id=1"));
        // The raw JSON saved under key_config_json must parse back to the same index URL.
        String cached = JuTradeSDK.getAppSettings().getString("key_config_json", "");
        assertEquals(base + "/page/shop", ConfigTask.parseConfig(new JSONObject(cached)).getUrl());
        // the update check that init starts installs the served bundle
        await(() -> !CodePush.getInstance().getJSBundleFile().isEmpty());
        // Reads the file itself, so the test proves a file exists at the path CodePush reports and
        // that it holds the served bundle.
        String bundle = new String(Files.readAllBytes(new File(CodePush.getInstance().getJSBundleFile()).toPath()), StandardCharsets.UTF_8);
        assertTrue(bundle, bundle.startsWith("/* stand-in trade bundle 1.0.1 */"));
    }

    @Test
    public void signedRequestCarriesTheCommonParamsAndTheRulesSign() throws Exception {
        // Re-initialises DeviceInfo with known values, so the channel and the sign key used below
        // are fixed.
        DeviceInfo.getInstance().init(app, "app", "store", "key");
        HttpRequest request = RequestFactory.createSignedRequest("/any").addParam("q", "a b").addParam("blank", "");
        // Runs the request's params processor directly, yielding the final map that would be sent,
        // sign included.
        Map<String, ?> sent = request.getParamsProcessor().process(request, request.getParams());

        // Every common param must be added next to the caller's q.
        for (String name : new String[]{"app_id", "os", "net", "channel", "s_ver", "ts", "app_ver", "device_ver", "uuid", "q"}) {
            assertTrue(name, sent.containsKey(name));
        }
        assertEquals("store", sent.get("channel"));
        // A param with an empty value is dropped before sending.
        assertFalse(sent.containsKey("blank"));
        // Rebuilds the sign: the key, then each name and value in name order except sign, then the
        // key again, URL-encoded, MD5-hashed and upper-cased; q=a b puts "qa b" in the text and
        // "qa%20b" in the encoded form.
        StringBuilder text = new StringBuilder("key");
        for (Map.Entry<String, ?> e : new TreeMap<>(sent).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append(e.getValue());
            }
        }
        text.append("key");
        // URLEncoder writes a space as "+", so it is swapped for %20 to match the signer's
        // encoding.
        String encoded = URLEncoder.encode(text.toString(), "UTF-8").replace("+", "%20");
        assertTrue(encoded, encoded.contains("qa%20b"));
        assertEquals(ParamSigner.md5Hex(encoded).toUpperCase(), sent.get("sign"));
    }

    /**
     * Pops the next activity started from the application context, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static WebView webViewOf(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    @Test
    public void showMainOpensTheTradeWebPageOnTheConfiguredUrl() {
        WebViewConfig config = JuTradeSDK.getConfig();
        assertEquals("web", config.getType());
        assertTrue(config.getUrl(), config.getUrl().matches("http://127\\.0\\.0\\.1:\\d+/page/shop"));

        JuTradeSDK.showMain(app);
        Intent main = nextStarted();
        assertEquals(TradeWebActivity.class.getName(), main.getComponent().getClassName());
        TradeWebActivity page = Robolectric.buildActivity(TradeWebActivity.class, main).setup().get();
        String loaded = shadowOf(webViewOf(page)).getLastLoadedUrl();
        String appId = DeviceInfo.getInstance().getAppId();
        // The page loads the config URL with the common params appended as a query that starts
        // with app_id and os=android.
        assertTrue(loaded, loaded.startsWith(config.getUrl() + "?app_id=" + appId + "&os=android&"));
        assertTrue(loaded, loaded.contains("&s_ver=1.8.7&"));
    }

    @Test
    public void cartWithoutAuthorisationOpensTheAuthorisationPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The request code must come back unchanged in the record of the started activity.
        JuTradeSDK.showCartWithAuthorization(host, 0x3000);

        // Without authorisation, the host starts AliAuthorizationActivity for a result instead of
        // the cart.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(AliAuthorizationActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0x3000, started.requestCode);
        AliAuthorizationActivity auth = Robolectric.buildActivity(AliAuthorizationActivity.class, started.intent)
            .setup().get();
        assertEquals(app.getString(R.string.jutrade_authorization_cart),
            ((TextView) auth.findViewById(R.id.tv_title)).getText().toString());
    }

    private static String prompt(WebView webView, String action, String params, String flag) {
        String uri = "jalrario://" + action + "?params=" + Uri.encode(params) + "&callback=cb&flag=" + flag;
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        assertTrue(client.onJsPrompt(webView, "http://page", uri, "", new JsPromptResult(r -> { })));
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Checks that a reply has the form javascript:cb('flag','...') and decodes its URL-encoded
     * JSON; for flag "2" it strips javascript:cb('2',' from the front and ') from the end.
     */
    private static JSONObject answer(String script, String flag) throws Exception {
        String prefix = "javascript:cb('" + flag + "','";
        assertTrue(script, script.startsWith(prefix) && script.endsWith("')"));
        return new JSONObject(URLDecoder.decode(script.substring(prefix.length(), script.length() - 2), "UTF-8"));
    }

    @Test
    public void promptCallsAnswerThePageWithTheirScript() throws Exception {
        // show starts TradeWebActivity on the given URL; nextStarted supplies that intent to build
        // the page.
        JuTradeSDK.show(app, "http://127.0.0.1/page");
        TradeWebActivity page = Robolectric.buildActivity(TradeWebActivity.class, nextStarted()).setup().get();
        WebView webView = webViewOf(page);

        String script = prompt(webView, "change_title", "{\"title\":\"新标题\"}", "1");
        // A successful change_title replies with {"success":true}, encoded by UrlEncoder, and sets
        // the toolbar title.
        assertEquals("javascript:cb('1','" + UrlEncoder.encode("{\"success\":true}") + "')", script);
        assertEquals("新标题", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // signature returns the given params plus the common ones and a sign, as Base64 of
        // URL-encoded JSON, so the result is unwrapped in that order.
        JSONObject signed = answer(prompt(webView, "signature", "{\"goods_id\":\"7\"}", "2"), "2");
        assertTrue(signed.getBoolean("success"));
        String result = signed.getJSONObject("data").getString("result");
        JSONObject params = new JSONObject(URLDecoder.decode(
            new String(java.util.Base64.getDecoder().decode(result), "UTF-8"), "UTF-8"));
        assertEquals("7", params.getString("goods_id"));
        assertEquals(DeviceInfo.getInstance().getAppId(), params.getString("app_id"));
        // The sign is 32 upper-case hex digits, the upper-cased MD5 form.
        assertTrue(params.getString("sign").matches("[0-9A-F]{32}"));

        assertTrue(answer(prompt(webView, "copy_to_clipboard", "{\"text\":\"订单 123\"}", "3"), "3")
            .getBoolean("success"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // copy_to_clipboard puts the given text on the system clipboard.
        assertEquals("订单 123", clipboard.getText().toString());

        // Without a title the call fails, and the error message names the missing field.
        JSONObject noTitle = answer(prompt(webView, "change_title", "{}", "4"), "4");
        assertFalse(noTitle.getBoolean("success"));
        assertEquals("title is null", noTitle.getJSONObject("error").getString("message"));
    }

    @Test
    public void openInReactStartsTheTradeReactPageWithItsModule() {
        JuTradeSDK.show(app, "http://127.0.0.1/page");
        TradeWebActivity page = Robolectric.buildActivity(TradeWebActivity.class, nextStarted()).setup().get();
        // The query becomes a prop of the React page, and the toolbar list becomes its page
        // config's links.
        prompt(webViewOf(page), "open_in_react",
            "{\"module\":\"react-orders\",\"query\":\"a=1\",\"title\":\"订单\",\"toolbar\":[\"cart\"]}", "5");

        // The React page is started from the web page's activity, so the intent is read from that
        // activity's shadow and not from the application's.
        Intent react = shadowOf(page).getNextStartedActivity();
        assertEquals(TradeReactActivity.class.getName(), react.getComponent().getClassName());
        ReactPageEntity entity = react.getParcelableExtra("params");
        assertEquals("react-orders", entity.getModuleName());
        assertEquals("订单", entity.getTitle());
        assertEquals("a=1", entity.getProps().getString("query"));
        assertEquals("cart", entity.getPageConfig().getLinks()[0]);
    }

    @Test
    public void tbopenLinksOpenOnlyOnPagesThatAllowThem() {
        String link = "tbopen://m.taobao.com/tbopen/index.html?action=ali.open.nav";
        Bundle allow = new Bundle();
        allow.putBoolean("extra_allow_tbopen", true);
        JuTradeSDK.show(app, "http://127.0.0.1/a", new PageConfig(), allow);
        TradeWebActivity allowed = Robolectric.buildActivity(TradeWebActivity.class, nextStarted()).setup().get();
        WebView webView = webViewOf(allowed);
        // The override returns true in both cases, so the link never loads in the web view; the
        // only difference is whether an ACTION_VIEW intent goes out.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent opened = nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());

        JuTradeSDK.show(app, "http://127.0.0.1/b");
        TradeWebActivity plain = Robolectric.buildActivity(TradeWebActivity.class, nextStarted()).setup().get();
        webView = webViewOf(plain);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        // Without extra_allow_tbopen, no activity is started for the link.
        assertNull(nextStarted());
    }

    @Test
    public void aFailedLoadSendsThePageRequestsThroughTheDnsRetry() {
        JuTradeSDK.show(app, "http://127.0.0.1/page");
        TradeWebActivity page = Robolectric.buildActivity(TradeWebActivity.class, nextStarted()).setup().get();
        WebView webView = webViewOf(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String resource = server() + "/wake/conf/v1/get_conf";
        // Before any failure, the request is not intercepted; null lets the web view load it
        // normally.
        assertNull(client.shouldInterceptRequest(webView, resource));

        // The page's host failed: while its address is looked up, the page's requests are fetched here.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "failed", "http://shop.example/index");
        // A host lookup failure does not bring up the failure layout.
        assertEquals(View.GONE, page.findViewById(R.id.fail_layout).getVisibility());
        // After the failure, the client fetches the resource itself and returns its response; the
        // get_conf endpoint answers with JSON.
        WebResourceResponse fetched = client.shouldInterceptRequest(webView, resource);
        assertNotNull(fetched);
        assertEquals("application/json", fetched.getMimeType());
    }

    /** JS in the React page calls JalrarioJsBridge and JuSplashScreen through its native modules. */
    @Test
    public void reactPageRunsItsModuleAndAnswersItsBridgeAndSplashCalls() throws Exception {
        // Waits for the bundle that the init's update check installs before opening the React
        // page.
        await(() -> !CodePush.getInstance().getJSBundleFile().isEmpty());
        JuTradeSDK.show(app, "http://127.0.0.1/page");
        TradeWebActivity web = Robolectric.buildActivity(TradeWebActivity.class, nextStarted()).setup().get();
        prompt(webViewOf(web), "open_in_react", "{\"module\":\"react-orders\",\"title\":\"订单\"}", "6");
        TradeReactActivity page = Robolectric.buildActivity(TradeReactActivity.class, nextStarted()).setup().get();
        assertEquals("订单", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The root view runs the module named in the open_in_react call.
        assertEquals("react-orders", page.getRootView().getJSModuleName());

        // Native modules are taken from the live React context and called directly, as JS would
        // call them.
        ReactContext reactContext = page.getRootView().getReactInstanceManager().getCurrentReactContext();
        View splash = page.findViewById(R.id.progressbar);
        // JuSplashScreen's hide and show switch the page's progress bar between GONE and VISIBLE.
        reactContext.getNativeModule(JuSplashScreenModule.class).hide();
        assertEquals(View.GONE, splash.getVisibility());
        reactContext.getNativeModule(JuSplashScreenModule.class).show();
        assertEquals(View.VISIBLE, splash.getVisibility());

        final AtomicReference<Object> answer = new AtomicReference<>();
        reactContext.getNativeModule(JuReactBridgeModule.class).sendPromiseProtocol(
            "jalrario://get_config?callback=cb&flag=7", new Promise() {
                @Override
                public void resolve(Object value) {
                    answer.set(value);
                }

                @Override
                public void reject(Throwable throwable) {
                    answer.set(throwable);
                }
            });
        JSONObject config = answer(String.valueOf(answer.get()), "7");
        assertTrue(config.getBoolean("success"));
        // get_config reports the config URL as index_url.
        assertEquals(JuTradeSDK.getConfig().getUrl(), config.getJSONObject("data").getString("index_url"));
    }

    @Test
    public void aliWebPageActivityShowsThePageItIsGiven() {
        // params is a JSON string that gives the page URL and an open_type of 2.
        Intent intent = new Intent(app, AliWebPageActivity.class)
            .putExtra("params", "{\"page_url\":\"http://127.0.0.1/item/9\",\"open_type\":2}");
        AliWebPageActivity page = Robolectric.buildActivity(AliWebPageActivity.class, intent).setup().get();
        ViewGroup container = page.findViewById(R.id.fl_web);
        // The WebView is found by its type among fl_web's children; if there are several, the last
        // one is kept.
        WebView webView = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                webView = (WebView) container.getChildAt(i);
            }
        }
        assertNotNull(webView);
        assertEquals("http://127.0.0.1/item/9", shadowOf(webView).getLastLoadedUrl());
    }
}
