/*
 * Drives WakeWebPageActivity and ProductWebActivity under Robolectric. Each intent is built
 * through StationRouter, and the tests then call the WebView's client and chrome-client callbacks
 * in the order a real load would fire them. The shadow WebView records what was loaded, reloaded
 * or navigated back, so the assertions read those records alongside the title, progress, blank and
 * fail views. The app field and the server, click and network helpers are inherited from
 * AppTestBase.
 */
package com.zaldelia.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.product.ProductWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;


// Robolectric's WebView runs no page and calls no client: the tests call the clients as a page load would.
public class WakeWebPageActivityTest extends AppTestBase {

    /**
     * Runs the activity through setup(), so create, start and resume have finished and the first
     * loadUrl is already recorded on the shadow when a test reads it.
     */
    private WakeWebPageActivity open(String url) {
        Intent intent = StationRouter.WebStations.createWebPageStation().setUrl(url).createIntent(app);
        return Robolectric.buildActivity(WakeWebPageActivity.class, intent).setup().get();
    }

    @Test
    public void pageLoadsWithThePublicParamsShowsItsTitleAndGoesBackThroughItsHistory() {
        String url = server() + "/page/about";
        WakeWebPageActivity activity = open(url);
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);

        String loaded = shadow.getLastLoadedUrl();
        // The activity appends its own query to the given URL; only the prefix is pinned because
        // this test does not fix the net value.
        assertTrue(loaded, loaded.startsWith(url + "?os=android&net="));
        // The uuid and ts values change between runs, so only their keys are checked, while
        // app_ver must be exactly 1.0.1.
        assertTrue(loaded, loaded.contains("&app_ver=1.0.1") && loaded.contains("&uuid=") && loaded.contains("&ts="));

        shadow.getWebViewClient().onPageStarted(web, loaded, null);
        shadow.getWebViewClient().onPageFinished(web, loaded);
        shadow.getWebChromeClient().onReceivedTitle(web, "关于我们");
        // A title that is itself a URL arrives last, yet the assertion below expects the earlier
        // real title to stay, so such titles must not overwrite it.
        shadow.getWebChromeClient().onReceivedTitle(web, "http://127.0.0.1/page/about");
        assertEquals("关于我们", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v_blank).getVisibility());

        // With history, back steps the WebView back once, shows the close button and keeps the
        // activity open; once history is empty the same button finishes it.
        shadow.setCanGoBack(true);
        click(activity.findViewById(R.id.iv_back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_close).getVisibility());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorOfflineOrOnlineShowsTheFailViewAndRetryShowsThePage() {
        WakeWebPageActivity activity = open(server() + "/page/about");
        WebView web = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        TextView title = activity.findViewById(R.id.tv_title);
        // A null active network makes the device look offline before the error arrives.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the page's own error title that follows must not
        // replace the fail title.
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR_INTERNET_DISCONNECTED", shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(web, "网页无法打开");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fail_layout).getVisibility());
        assertEquals("加载失败", title.getText().toString());

        // Retry must call reload exactly once, and the fail view hides only after the reloaded
        // page has started and finished.
        click(activity.findViewById(R.id.retry_button));
        assertEquals(1, shadow.getReloadInvocations());
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.fail_layout).getVisibility());

        // online, the server's address host starts no DNS lookup: the fail view, then retry shows the page
        network(ConnectivityManager.TYPE_WIFI);
        // -6 is WebViewClient.ERROR_CONNECT; with a connection present the same fail view still
        // shows.
        shadow.getWebViewClient().onReceivedError(web, -6, "net::ERR_CONNECTION_REFUSED", shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fail_layout).getVisibility());
        click(activity.findViewById(R.id.retry_button));
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        shadow.getWebChromeClient().onReceivedTitle(web, "关于我们");
        assertEquals(View.GONE, activity.findViewById(R.id.fail_layout).getVisibility());
        assertEquals("关于我们", title.getText().toString());
    }

    @Test
    public void productPageShowsTheProductsLinkAndPublishOpensThePickerWithIt() {
        ProductModel product = new ProductModel();
        product.setTitle("保温杯");
        product.setClickUrl(server() + "/page/product/1");
        Intent intent = StationRouter.ProductStations.createProductWebStation().setProduct(product).createIntent(app);
        ProductWebActivity activity = Robolectric.buildActivity(ProductWebActivity.class, intent).setup().get();

        // The product page loads the click URL unchanged, with no query appended.
        assertEquals(server() + "/page/product/1", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());

        click(activity.findViewById(R.id.btn_publish));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaldelia.app.video.media.VideoMediaActivity", picker.getComponent().getClassName());
        // The extras carry the app's ProductModel parcel, so this class loader must be set before
        // getParcelableExtra can rebuild it.
        picker.setExtrasClassLoader(ProductModel.class.getClassLoader());
        assertEquals("保温杯", ((ProductModel) picker.getParcelableExtra("product_model")).getTitle());
    }
}
