/*
 * Opens a trade page described by the JSON string in the intent extra "params". When the open type
 * allows it and a given app package is installed, the page goes to AlibcTrade.show without a
 * WebView and the activity finishes. Otherwise it loads into a WebView built in code inside this
 * screen. In the WebView path, PageWebViewClient and TitleChromeClient share the loadFailed flag,
 * which drives the error layout, the title and the close button. The views must exist before
 * parseParams runs, which is why onCreate calls the methods in this order.
 */
package com.jalrario.trade.android.sdk.ali;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.R;
import com.jalrario.trade.android.sdk.TradeWebViewClient;
import com.jalrario.trade.android.sdk.base.BaseWebView;
import com.jalrario.trade.android.sdk.base.DelegatingWebChromeClient;
import com.jalrario.trade.android.sdk.base.DelegatingWebViewClient;
import com.jalrario.trade.android.sdk.base.TitleBarStyle;
import com.jalrario.trade.android.sdk.base.TitleBarView;
import com.jalrario.trade.android.sdk.protocol.UriRouter;
import com.common.runtime.error.util.log.trace.ErrorLogger;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AliWebPageActivity extends Activity {
	private TitleBarView titleBar;
	private FrameLayout webContainer;
	private ViewGroup failLayout;
	private View retryButton;
	private WebView webView;

	/**
	 * This is true only between an error and the next page start, and it holds for the page
	 * currently loading.
	 */
	private boolean loadFailed;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jutrade_activity_alipage);
		initViews();
		applyTitleBarStyle();
		parseParams();
	}

	private void initViews() {
		// The WebView is an AliWebView created in code and added to the fl_web container at full
		// size. As a result, any chrome client set on it passes through JsPromptChromeClient.
		webView = new AliWebView(this);

		webContainer = findViewById(R.id.fl_web);
		webContainer.addView(webView, new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		failLayout = findViewById(R.id.fail_layout);
		retryButton = findViewById(R.id.retry_button);
		retryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Reload clears loadFailed in onPageStarted, and the error layout is hidden when
				// that load finishes without a new error.
				webView.reload();
			}
		});

		titleBar = findViewById(R.id.titleBarView);
		titleBar.setClickBackListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				goBackOrFinish();
			}
		});

		titleBar.setClickCloseListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	private void applyTitleBarStyle() {
		TitleBarStyle style = JuTradeSDK.getTitleBarStyle();
		if (style != null) {
			titleBar.setTitleBarStyle(style);
		}
	}

	public void goBackOrFinish() {
		if (webView.canGoBack()) {
			// The error layout is hidden before going back so the earlier page is not covered by
			// the last page's error view.
			failLayout.setVisibility(View.GONE);
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			// Returning true consumes the back key, so the activity only closes when there is no
			// history left.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void parseParams() {
		String params = getIntent().getStringExtra("params");

		// If the extra is missing or empty, nothing is loaded and the WebView stays blank.
		if (!TextUtils.isEmpty(params)) {
			String url = "";
			long itemId = 0;
			String pid = "";
			// The value -1 marks an open type that was not given, and it still passes the openType
			// <= 1 test below.
			int openType = -1;

			try {
				JSONObject jsonObject = new JSONObject(params);

				// item_id takes precedence, and page_url is read only when item_id is absent. For
				// example, {"item_id":123,"page_url":"x"} opens the detail page for "123".
				if (jsonObject.has("item_id")) {
					itemId = jsonObject.optLong("item_id");// 商品的Id
				} else if (jsonObject.has("page_url")) {
					url = jsonObject.optString("page_url");
				}

				if (jsonObject.has("pid")) {
					pid = jsonObject.optString("pid");
				}
				
				if (jsonObject.has("open_type")) {
					openType = jsonObject.optInt("open_type");
				}
			} catch (JSONException e) {
				// A parse error is only logged, and showProduct still runs with whatever was
				// parsed before the error plus the defaults.
				ErrorLogger.log(e);
			}

			showProduct(url, itemId, pid, openType);
		}
	}

	private void showProduct(String url, long itemId, String pid, int openType) {
		AlibcTaokeParams taokeParams = new AlibcTaokeParams();
		taokeParams.setPid(pid);
		// The show parameters come from openType through AliTradeManager.buildShowParams.
		AlibcShowParams showParams = AliTradeManager.buildShowParams(openType);
		AlibcBasePage page = null;
		// A non-empty url wins, and otherwise itemId must be positive to build a detail page.
		if (!TextUtils.isEmpty(url)) {
			page = new AlibcPage(url);
		} else if (itemId > 0) {
			page = new AlibcDetailPage(String.valueOf(itemId));
		}

		AliTradeCallback tradeCallback = new AliTradeCallback() {

			@Override
			public void onTradeSuccess(AlibcTradeResult res) {
				super.onTradeSuccess(res);
			}

			@Override
			public void onFailure(int code, String msg) {
				super.onFailure(code, msg);
			}
		};

		Logger.info("showProduct openType {}", openType);
		// This path needs openType <= 1 and the package checked by isTaobaoInstalled. For example,
		// -1 or 1 with the package present goes here, while 2 goes to the WebView.
		if (openType <= 1 && isTaobaoInstalled()) {
			// 显示商品，通过淘宝客进行打点
			try {
				AlibcTrade.show(AliWebPageActivity.this, page, showParams, taokeParams, null, tradeCallback);
			} catch (Exception e) {
				ErrorLogger.log(e);
				Logger.error(e.getMessage());
			}
			// The activity finishes whether or not the show call threw, because this path has no
			// page of its own to display.
			finish();
		} else {
			// Page events pass through PageWebViewClient before they reach TradeWebViewClient.
			// Page titles are handled by TitleChromeClient.
			showInWebView(page, taokeParams, showParams,
				new PageWebViewClient(new TradeWebViewClient(this, null)),
				new TitleChromeClient(null), tradeCallback);
		}
	}

	private void showInWebView(AlibcBasePage page, AlibcTaokeParams taokeParams, AlibcShowParams showParams,
							   WebViewClient client, WebChromeClient chromeClient, AlibcTradeCallback callback) {
		Logger.info("showProduct");
		// 使用内置浏览器
		AlibcTrade.show(AliWebPageActivity.this, webView, client, chromeClient, page,
			showParams, taokeParams, null, callback);
	}


	private boolean isTaobaoInstalled() {
		PackageInfo pi = null;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, so pi stays
			// null and the method returns false.
			pi = getPackageManager().getPackageInfo(
				"com.taobao.taobao", 0);
		} catch (PackageManager.NameNotFoundException e) {
			ErrorLogger.log(e);
		}

		return pi != null;
	}

	private class AliWebView extends BaseWebView {

		public AliWebView(Context context) {
			super(context);
		}

		@Override
		public void setWebChromeClient(WebChromeClient client) {
			// Every client is wrapped, so JS prompts reach UriRouter before the client that was
			// passed in.
			super.setWebChromeClient(new JsPromptChromeClient(client));
		}
	}

	private class PageWebViewClient extends DelegatingWebViewClient {

		public PageWebViewClient(WebViewClient delegate) {
			super(delegate);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each load starts in the success state.
			loadFailed = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The error layout and the failure title are shown, and the flag keeps onPageFinished
			// and onReceivedTitle from overwriting them.
			failLayout.setVisibility(View.VISIBLE);
			titleBar.setTitle(R.string.web_fail_title);
			loadFailed = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The error layout is hidden only when this load had no error.
			if (!loadFailed) {
				failLayout.setVisibility(View.GONE);
			}
			// The close button is shown only when there is history to go back through. Without
			// history, back already closes the screen.
			if (webView.canGoBack()) {
				titleBar.showCloseButton();
			} else {
				titleBar.hideCloseButton();
			}
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale) {
			super.onScaleChanged(view, oldScale, newScale);
			Logger.info("onScaleChanged {} {}", oldScale, newScale);
		}
	}

	private class TitleChromeClient extends DelegatingWebChromeClient {

		public TitleChromeClient(WebChromeClient delegate) {
			super(delegate);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A failed load keeps the failure title even if the page reports its own title.
			if (loadFailed) {
				titleBar.setTitle(R.string.web_fail_title);
			} else if (!TextUtils.isEmpty(title)
				&& !TextUtils.isEmpty(title.trim()) && !title.startsWith("http")) {
				titleBar.setTitle(title);
			}
		}
	}

	private class JsPromptChromeClient extends TitleChromeClient {

		public JsPromptChromeClient(WebChromeClient delegate) {
			super(delegate);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// When UriRouter handles the prompt message, the prompt is confirmed and true is
			// returned, so no dialog appears. Otherwise the prompt goes to the normal handling.
			if (UriRouter.getInstance().handleUri(AliWebPageActivity.this, view, message)) {
				result.confirm();
				return true;
			}
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}
}
