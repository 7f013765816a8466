/*
 * Shows a web page in a WebView with a native title bar, pull-to-refresh and a failure layout.
 * onCreate restores or reads the PageConfig, wires the views and title bar, then calls
 * loadUrlFromIntent. That method reads the main URL, an optional user-agent suffix and a script
 * URL, creates the WebViewClient and WebChromeClient classes named in the intent by reflection,
 * wraps them in the inner delegating clients, and loads the URL after CommonParams.buildUrl. The
 * inner clients share loadFailed and the views with the activity: page start clears the flag, a
 * failed load sets it unless a DNS redirect succeeds, and page finish and title callbacks read it.
 * Back steps through history before finishing.
 */
package com.jalrario.trade.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.common.runtime.error.util.log.trace.ErrorLogger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrario.trade.android.sdk.ali.AliLoginHandler;
import com.jalrario.trade.android.sdk.ali.AliTradeManager;
import com.jalrario.trade.android.sdk.base.BaseWebView;
import com.jalrario.trade.android.sdk.base.DelegatingWebChromeClient;
import com.jalrario.trade.android.sdk.base.DelegatingWebViewClient;
import com.jalrario.trade.android.sdk.base.PageConfig;
import com.jalrario.trade.android.sdk.base.TitleBarStyle;
import com.jalrario.trade.android.sdk.base.TitleBarView;
import com.jalrario.trade.android.sdk.model.ConfigItem;
import com.jalrario.trade.android.sdk.params.CommonParams;
import com.jalrario.trade.android.sdk.support.NetworkUtils;
import com.jalrario.trade.android.sdk.web.DnsWebResourceHandler;
import com.xiaoenai.library.log.core.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易流程页面
 *
 */
public class TradeWebActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    private BaseWebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private TitleBarView titleBar;
    /**
     * Taken from saved state first, otherwise from the intent's "extra_titleBar_config" extra in
     * initViews.
     */
    private PageConfig pageConfig;
    private View blankView;
    /**
     * Set by onReceivedError, cleared on each page start; decides whether the failure layout and
     * failure title stay.
     */
    private boolean loadFailed;
    private ViewGroup failLayout;
    private View retryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jutrade_activity_trade);

        // Restored before initViews, so the intent extra is read only when nothing was saved.
        if (savedInstanceState != null) {
            Logger.debug("restore pageConfig");
            pageConfig = savedInstanceState.getParcelable("extra_titleBar_config");
        }

        initViews();
        setupTitleBar();
        loadUrlFromIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, so onBackPressed never runs for it and history is
            // walked first.
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        blankView = findViewById(R.id.v_blank);
        failLayout = (ViewGroup) findViewById(R.id.fail_layout);
        retryButton = findViewById(R.id.retry_button);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);

        webView = (BaseWebView) findViewById(R.id.webview);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        titleBar = (TitleBarView) findViewById(R.id.titleBarView);

        //Header Back
        titleBar.setClickBackListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goBackOrFinish();
            }
        });

        //Header Close
        titleBar.setClickCloseListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only reloads; the failure layout is hidden later by onPageFinished if this load
                // succeeds.
                webView.reload();
            }
        });

        failLayout.setVisibility(View.GONE);
        refreshLayout.setColorSchemeColors(Color.RED);
        refreshLayout.setDistanceToTriggerSync(300);// 手指滑动的距离 超过此 松手就可以刷新
        refreshLayout.setProgressBackgroundColor(android.R.color.white);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        webView.setClearHistoryListener(new BaseWebView.ClearHistoryListener() {
            @Override
            public void onClearHistory() {
                // With no history left, the close button would do the same as back, so it is
                // hidden.
                titleBar.hideCloseButton();
            }
        });

        if (pageConfig == null) {
            pageConfig = getIntent().getParcelableExtra("extra_titleBar_config");
        }

        // Refresh starts enabled unless the config disables it. The scroll listener then enables
        // it only while the page is at the top, and never re-enables a disabled config.
        refreshLayout.setEnabled(pageConfig == null || !pageConfig.isRefreshDisabled());
        webView.setOnScrollListener(new BaseWebView.ScrollListener() {
            @Override
            public void onScrollTop(boolean isTop) {
                if (pageConfig == null || !pageConfig.isRefreshDisabled()) {
                    refreshLayout.setEnabled(isTop);
                }
            }
        });

        refreshLayout.setOnRefreshListener(this);
    }

    private void setupTitleBar() {
        // Unlike the React screen, the page config title here is set unconditionally after the
        // menu buttons. Page titles from onReceivedTitle may replace it later.
        TitleBarStyle barStyle = JuTradeSDK.getTitleBarStyle();
        if (barStyle != null) {
            titleBar.setTitleBarStyle(barStyle);
        }

        if (pageConfig != null) {
            String[] links = pageConfig.getLinks();
            Map<String, ConfigItem> allConfig = JuTradeSDK.getConfig().getParams();
            if (links != null && allConfig != null) {
                List<ConfigItem> items = new ArrayList<>();
                ConfigItem item = null;
                for (String link : links) {
                    item = allConfig.get(link);
                    if (item != null) {
                        items.add(item);
                    }
                }
                // Items are added in reverse link order; links a, b, c reach addMenuButton as c,
                // b, a.
                Collections.reverse(items);
                for (final ConfigItem configItem : items) {
                    titleBar.addMenuButton(configItem.getIcon(), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            PageConfig pageConfig = new PageConfig();
                            pageConfig.setTitle(configItem.getTitle());

                            // A login-required item clicked while logged out shows the login flow
                            // and does not open the page.
                            if (configItem.needLogin() && !AliTradeManager.getInstance().isLogin()) {
                                AliTradeManager.getInstance().showLogin(new AliLoginHandler());
                            } else {
                                JuTradeSDK.show(TradeWebActivity.this, configItem.getUrl(), null, pageConfig);
                            }
                        }
                    });
                }
            }

            if (PageConfig.isValidText(pageConfig.getBackButtonText())) {
                titleBar.setBackButtonText(pageConfig.getBackButtonText());
            }
            if (PageConfig.isValidIcon(pageConfig.getBackButtonIcon())) {
                titleBar.setBackButtonIcon(pageConfig.getBackButtonIcon());
            }

            titleBar.setTitle(pageConfig.getTitle());
        }
    }

    private void loadUrlFromIntent() {

        Intent intent = getIntent();
        String url = intent.getStringExtra("extra_main_url");
        String jsUrl = intent.getStringExtra("extra_js_url");


        Bundle extraParam = intent.getBundleExtra("extra_bundle");
        if (extraParam != null) {
            String userAgent = extraParam.getString("extra_user_agent", "");
            String oldUserAgent = webView.getSettings().getUserAgentString();
            // The suffix is appended once; when the current agent already contains it, nothing
            // changes. An agent "X" with suffix "Y" becomes "X Y".
            if (!TextUtils.isEmpty(userAgent) && !oldUserAgent.contains(userAgent)) {
                webView.getSettings().setUserAgentString(oldUserAgent + " " + userAgent);
            }

            // A script URL in the top-level extra takes precedence over the one inside the bundle.
            if (TextUtils.isEmpty(jsUrl)) {
                jsUrl = extraParam.getString("extra_js_url", "");
            }
        }

        // Normalises null to an empty string so later checks and the log see one form.
        if (TextUtils.isEmpty(jsUrl)) {
            jsUrl = "";
        }

        Logger.debug("url = {} jsUrl = {} extraParam = {}", url, jsUrl, extraParam);

        // The named class must declare a constructor taking (Activity, Bundle). If reflection
        // fails, the error is logged and ErrorWebViewClient is not installed, so the failure
        // handling below never runs.
        Class<? extends WebViewClient> webViewClient = (Class<? extends WebViewClient>) intent.getSerializableExtra("extra_class_webViewClient");
        if (webViewClient != null) {
            try {
                Bundle bundle = new Bundle();
                // The script URL is handed to the client only when it is non-empty.
                if (!TextUtils.isEmpty(jsUrl)) {
                    bundle.putString("extra_js_url", jsUrl);
                }

                Constructor<? extends WebViewClient> constructor = webViewClient.getDeclaredConstructor(Activity.class, Bundle.class);
                constructor.setAccessible(true);
                webView.setWebViewClient(new ErrorWebViewClient(constructor.newInstance(TradeWebActivity.this, bundle)));
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        }

        Class<? extends WebChromeClient> webChromeClient = (Class<? extends WebChromeClient>)
                intent.getSerializableExtra("extra_class_webChromeClient");

        if (webChromeClient != null) {
            try {
                // This class needs a constructor taking a single Activity; failures are logged and
                // the title wrapper is not installed.
                Constructor<? extends WebChromeClient> constructor = webChromeClient.getDeclaredConstructor(Activity.class);
                constructor.setAccessible(true);
                TitleChromeClient chromeClient = new TitleChromeClient(constructor.newInstance(TradeWebActivity.this));
                if (!(webView instanceof WebView)) {
                    webView.setWebChromeClient(chromeClient);
                } else {
                    VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
                }
            } catch (Exception e) {
                ErrorLogger.printStackTrace(e);
            }
        }

        // Common parameters are added only to a non-empty URL; an empty one is loaded as it is.
        if (!TextUtils.isEmpty(url)) {
            url = CommonParams.buildUrl(url);
        }

        Logger.debug("finalUrl:{}", url);

        webView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to AliTradeManager so flows started from the page get their
        // results.
        AliTradeManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loading is stopped before destroy so no callbacks arrive into a destroyed view.
            webView.destroyDrawingCache();
            webView.stopLoading();
            webView.destroy();
        }
    }


    @Override
    public void onRefresh() {

        // When this tag holds a value, refresh reloads the current URL with that value sent as the
        // Host header instead of doing a plain reload.
        Object flag = webView.getTag(R.id.jutrade_webview_tag_id);
        Logger.debug("onRefresh tag :{}", flag);

        if (flag != null) {

            String url = webView.getUrl();

            Map<String, String> headers = null;
            headers = new HashMap<String, String>();
            headers.put("Host", flag.toString());

            //加载页面
            webView.loadUrl(url, headers);

        } else {
            webView.reload();
        }

    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            // Hides the failure layout first so it does not cover the previous page after stepping
            // back.
            failLayout.setVisibility(View.GONE);
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (pageConfig != null) {
            Logger.debug("save pageConfig");
            // Saved under the same key the intent uses, so onCreate and initViews read either
            // source the same way.
            savedInstanceState.putParcelable("extra_titleBar_config", pageConfig);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate has already built the title bar, so this value affects only later
        // saves and the scroll listener's refresh check.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            Logger.debug("restore pageConfig");
            pageConfig = savedInstanceState.getParcelable("extra_titleBar_config");
        }
    }

    /**
     * Sets the native title from the page title while delegating all else to the reflected client.
     */
    private class TitleChromeClient extends DelegatingWebChromeClient {

        public TitleChromeClient(WebChromeClient chromeClient) {
            super(chromeClient);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            Object flag = view.getTag(R.id.jutrade_webview_loading_flag);
            Logger.debug("onReceivedTitle tag :{}", flag);

            // While the loading-flag tag is set on the view, title updates are ignored.
            if (flag == null) {
                if (loadFailed) {
                    titleBar.setTitle(R.string.web_fail_title);
                } else {
                    boolean empty = TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim());
                    if (empty || title.startsWith("http")) {
                        return;
                    }
                    titleBar.setTitle(title);
                }
            }
        }
    }

    private class ErrorWebViewClient extends DelegatingWebViewClient {
        public ErrorWebViewClient(WebViewClient client) {
            super(client);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only delegates; failure handling is done in the older callback with the integer
            // error code.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared on every page start, so a successful load after a failure drops the failure
            // state.
            loadFailed = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            Object flag = view.getTag(R.id.jutrade_webview_loading_flag);
            Logger.debug("onReceivedError tag :{}", flag);

            // When online and no loading flag is set, a DNS-based redirect is tried first. The
            // failure layout appears only if that returns false. Offline or flagged loads fail at
            // once.
            if (flag == null && NetworkUtils.isNetworkConnected(view.getContext())) {
                boolean result = new DnsWebResourceHandler().redirectToDnsIp(view, failingUrl);
                if (!result) {
                    failLayout.setVisibility(View.VISIBLE);
                    titleBar.setTitle(R.string.web_fail_title);
                    loadFailed = true;
                }
            } else {
                failLayout.setVisibility(View.VISIBLE);
                titleBar.setTitle(R.string.web_fail_title);
                loadFailed = true;
            }
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

            Object flag = view.getTag(R.id.jutrade_webview_loading_flag);
            Logger.debug("onPageFinished tag :{}", flag);

            // With the loading flag set, this whole step is skipped, so the blank view, refresh
            // spinner and progress bar stay as they were.
            if (flag == null) {
                blankView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
                // Keeps the failure layout up if onReceivedError fired during this load.
                if (!loadFailed) {
                    failLayout.setVisibility(View.GONE);
                }

                // The close button appears only when there is history to leave behind.
                if (webView.canGoBack()) {
                    titleBar.showCloseButton();
                } else {
                    titleBar.hideCloseButton();
                }
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            Logger.debug("onScaleChanged {} {}", oldScale, newScale);
        }
    }
}
