/*
 * Exercises the bridges that pages use to reach native code, without running any JS. For web
 * pages, the tests call the WebView's WebChromeClient.onJsPrompt and
 * WebViewClient.shouldOverrideUrlLoading directly with wake links, then read the effects: a
 * started activity, a finish, or a javascript: URL loaded with the reply. For RN, they call
 * WakeReactBridgeModule.sendPromiseProtocol with a RecordingPromise and idle the main looper
 * before reading the value it got. The last test follows the follow state both ways, from JS into
 * the EventBus FollowEvent and from native code out to a JS device event.
 */
package com.zaldelia.app.react.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.shizhefei.eventbus.EventBus;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.react.WakeReactActivity;
import com.zaldelia.app.react.jsbridge.event.WakeUpdateFollowStateApi;
import com.zaldelia.app.react.module.WakeReactBridgeModule;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.web.WakeWebPageActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

// No JS runs: the tests call the page's prompt and navigation as a page would, and the RN module as JS would.
public class WakeApiRegistryTest extends AppTestBase {
    private String page;

    @Before
    public void aPage() {
        // Set fresh before each test, so every test opens the same page on the test server.
        page = server() + "/page/about";
    }

    private WakeWebPageActivity openPage() {
        Intent intent = StationRouter.WebStations.createWebPageStation().setUrl(page).createIntent(app);
        return Robolectric.buildActivity(WakeWebPageActivity.class, intent).setup().get();
    }

    private static String params(String json) {
        // The JSON goes into the params query value, URI-encoded so quotes and braces survive.
        return "?params=" + Uri.encode(json);
    }

    @Test
    public void promptRoutesToANativeScreenAndWakeLinksAreTheBridges() {
        WakeWebPageActivity activity = openPage();
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);

        String link = "wake://router/react" + params("{\"title\":\"收益\",\"route_name\":\"Profit\"}");
        // true means the prompt was consumed by native code. The link arrives as the prompt's
        // message, and the JsPromptResult is given a receiver that does nothing.
        assertTrue(shadow.getWebChromeClient().onJsPrompt(web, page, link, "", new JsPromptResult(result -> { })));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WakeReactActivity.class.getName(), started.getComponent().getClassName());
        // Reading the started intent back through the station shows that the title from the link
        // was carried across.
        assertEquals("收益", StationRouter.ReactStations.createReactStationFromIntent(started).getTitle());

        // A plain page link returns false, so the WebView loads it itself.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, page + "?next=1"));
        // A wake link is consumed, and event/finish closes the page.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "wake://event/finish"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptSignatureAnswersThePagesCallbackWithThePublicParamsAndSign() throws Exception {
        Account account = login("13800000001");
        WakeWebPageActivity activity = openPage();
        WebView web = activity.findViewById(R.id.webview);
        // callback names the JS function to call with the reply, and flag is a tag passed back as
        // its first argument.
        String link = "wake://utils/signature" + params("{\"item_id\":\"42\"}") + "&callback=onSign&flag=f1";

        shadowOf(web).getWebChromeClient().onJsPrompt(web, page, link, "", new JsPromptResult(result -> { }));

        // The reply is delivered by loading a javascript: URL, so the last loaded URL is the call.
        String script = shadowOf(web).getLastLoadedUrl();
        String head = "javascript:onSign('f1','";
        assertTrue(script, script.startsWith(head) && script.endsWith("')"));
        // The head and the trailing "')", two characters, are cut away, leaving the URL-encoded
        // reply JSON.
        JSONObject reply = new JSONObject(URLDecoder.decode(script.substring(head.length(), script.length() - 2), "UTF-8"));
        assertTrue(reply.getBoolean("success"));
        // result.result is Base64 of URL-encoded JSON, so it is decoded in that order: Base64
        // first, then the URL encoding, then parsed.
        String encoded = new String(Base64.getDecoder().decode(reply.getJSONObject("result").getString("result")), "UTF-8");
        JSONObject signed = new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
        // The signed object holds the page's own item_id alongside the public params, the
        // logged-in access token, ts and sign.
        assertEquals("42", signed.getString("item_id"));
        assertEquals("android", signed.getString("os"));
        assertEquals(account.getAccessToken(), signed.getString("access_token"));
        assertTrue(signed.has("ts") && signed.has("sign"));
    }

    /**
     * Keeps the last value given to resolve or reject. The call sites cast it to String, so a
     * reject would fail the test there with a ClassCastException.
     */
    private static class RecordingPromise implements Promise {
        Object value;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(Throwable throwable) {
            this.value = throwable;
        }
    }

    /** Opens an RN page and waits until it runs its bundle. */
    private ReactContext openReactPage() {
        // A bare react station with no props or link is enough to get a running context.
        Intent intent = StationRouter.ReactStations.createReactStation().createIntent(app);
        WakeReactActivity activity = Robolectric.buildActivity(WakeReactActivity.class, intent).setup().get();
        await(() -> activity.getRootView().getReactInstanceManager() != null);
        return activity.getRootView().getReactInstanceManager().getCurrentReactContext();
    }

    private static Object call(ReactContext context, String uri) {
        RecordingPromise promise = new RecordingPromise();
        context.getNativeModule(WakeReactBridgeModule.class).sendPromiseProtocol(uri, promise);
        // The module's work is run off the main looper's queue before the promise is read; the
        // value stays null if nothing resolved it.
        shadowOf(Looper.getMainLooper()).idle();
        return promise.value;
    }

    @Test
    public void rnGetAccountResolvesTheSignedInAccountAndRefusesAVisitor() throws Exception {
        Account signedIn = login("13800000001");
        ReactContext context = openReactPage();

        JSONObject account = new JSONObject((String) call(context, "wake://event/getAccount"));
        assertTrue(account.getBoolean("success"));
        assertEquals(signedIn.getUserToken(), account.getJSONObject("result").getString("user_token"));
        // The username is the one the test server holds for this login.
        assertEquals("小鹿", account.getJSONObject("result").getString("username"));

        // Registering an empty Account makes the device a visitor; the same context is then asked
        // again.
        AccountManager.registerDevice(new Account());
        JSONObject visitor = new JSONObject((String) call(context, "wake://event/getAccount"));
        assertFalse(visitor.getBoolean("success"));
        assertEquals("not login", visitor.getJSONObject("error").getString("message"));
    }

    @Test
    public void rnUpdateFollowStateReachesTheFollowEventAndNativeFollowsReachJs() throws Exception {
        ReactContext context = openReactPage();
        final List<String> seen = new ArrayList<>();
        // Records each event as text so that both order and content can be checked with one string
        // compare.
        FollowEvent listener = new FollowEvent() {
            @Override
            public void onFollow(PersonModel person) {
                seen.add("follow " + person.getUserToken() + " " + person.getState());
            }

            @Override
            public void onUnFollow(PersonModel person) {
                seen.add("unfollow " + person.getUserToken());
            }
        };
        // Unregistered in finally, so the listener cannot outlive this test even when an assert
        // fails.
        EventBus.register(listener);
        try {
            // State 2 should arrive through onFollow with its state kept, and state 0 through
            // onUnFollow.
            call(context, "wake://event/updateFollowState" + params("{\"user_token\":\"user-9\",\"state\":2}"));
            call(context, "wake://event/updateFollowState" + params("{\"user_token\":\"user-8\",\"state\":0}"));
            // Waits because EventBus delivery may come later than the call returns.
            await(() -> seen.size() == 2);
            assertEquals("[follow user-9 2, unfollow user-8]", seen.toString());
        } finally {
            EventBus.unregister(listener);
        }

        // Native events to JS are recorded into the same list, after the two follow entries, so
        // the first one sits at index 2.
        context.addDeviceEventListener((name, data) -> seen.add(name + " " + data));
        // The native side emits updateFollowState with the token and state as JSON.
        WakeUpdateFollowStateApi.updateRNFollowState("user-9", 1);
        assertEquals("updateFollowState {\"user_token\":\"user-9\",\"state\":1}", seen.get(2));
    }
}
