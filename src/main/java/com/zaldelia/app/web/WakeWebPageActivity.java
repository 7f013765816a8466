/*
 * Activity that shows one web page, with a title bar, a progress view and a failure layout with a
 * retry button; the URL comes from the launching intent. It installs ActivityWebViewClient and
 * ActivityWebChromeClient with itself as both callbacks, so page start, finish, error and title
 * events come back into this class. loadFailed ties these events together: onPageStart clears it,
 * onLoadError sets it, and onPageFinish and onTitleReceive read it. While the WebView carries a
 * tag under jutrade_webview_loading_flag, the finish, error and title handlers leave the UI
 * unchanged, except that onLoadError shows the failure layout.
 */
package com.zaldelia.app.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zaldelia.app.App;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.utils.CommonParamsHelper;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.web.callback.PageCallback;
import com.zaldelia.app.web.callback.TitleCallback;
import com.jalrario.trade.android.sdk.base.BaseWebView;
import com.jalrario.trade.android.sdk.ProgressView;
import com.jalrario.trade.android.sdk.support.NetworkUtils;
import com.jalrario.trade.android.sdk.web.DnsWebResourceHandler;
import com.xiaoenai.library.log.core.Logger;

public class WakeWebPageActivity extends BaseActivity implements TitleCallback, PageCallback {

  @BindView(R.id.webview) BaseWebView       mWebView;             //核心部分
  @BindView(R.id.progressbar) ProgressView  mProgressbar;         //进度条
  @BindView(R.id.fail_layout) LinearLayout  mFailLayout;          //页面加载失败布局
  @BindView(R.id.tv_title) TextView         mTvTitle;             //title
  @BindView(R.id.iv_close) ImageView        mIvClose;             //关闭
  @BindView(R.id.v_blank) View              mVBlank;
  private boolean                           loadFailed;           //加载失败标志

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wake_web);
    // Binding must happen before initWebView, which uses the bound fields.
    ButterKnife.bind(this);
    initWebView();
  }

  /**
   * Back steps back in history or closes the screen, close always finishes, and retry reloads the
   * current page.
   */
  @OnClick({ R.id.iv_back, R.id.iv_close, R.id.retry_button })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        goBackOrFinish();
        break;
      case R.id.iv_close:
        finish();
        break;
      case R.id.retry_button:
        mWebView.reload();
        break;
      default:
        break;
    }
  }

  /**
   * The back key is handled on key up and always consumed, so the default back handling never
   * runs; other keys go to the superclass.
   */
  @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      goBackOrFinish();
      return true;
    }
    return super.onKeyUp(keyCode, event);
  }

  private void initWebView() {
    mFailLayout.setVisibility(View.GONE);

    ActivityWebViewClient webViewClient = new ActivityWebViewClient(this, this);
    ActivityWebChromeClient chromeClient = new ActivityWebChromeClient(this, this);

    mWebView.setWebViewClient(webViewClient);
    // Both branches install the same chrome client; in the WebView case it goes through
    // VdsAgent.setWebChromeClient.
    if (!(mWebView instanceof WebView)) {
      mWebView.setWebChromeClient(chromeClient);
    } else {
      VdsAgent.setWebChromeClient(mWebView, chromeClient);
    }

    // The URL is read from the WebPageStation built from the intent; a null or empty URL leaves
    // the WebView blank.
    WebPageStation webPageStation = StationRouter.WebStations.createWebPageStationFromIntent(getIntent());
    loadPage(webPageStation.getUrl());
  }

  private void loadPage(String pageUrl) {
    Logger.log("url:{}", pageUrl);
    if (!TextUtils.isEmpty(pageUrl)) {
      // Common parameters from App.getPublicParams() are merged into the URL by
      // CommonParamsHelper, and only the resulting URL is loaded.
      pageUrl = CommonParamsHelper.constructBaseParams(App.getPublicParams(), pageUrl);
      Logger.log("loadUrl:{}", pageUrl);

      mWebView.loadUrl(pageUrl);
    }
  }

  private void goBackOrFinish() {
    if (mWebView.canGoBack()) {
      // The failure layout is hidden before goBack so an earlier error does not cover the previous
      // page.
      mFailLayout.setVisibility(View.GONE);
      mIvClose.setVisibility(View.VISIBLE);
      mWebView.goBack();
    } else {
      finish();
    }
  }

  @Override public void onPageStart() {
    loadFailed = false;
  }

  @Override public void onPageFinish(WebView view, String url) {
    Object loadingFlag = view.getTag(R.id.jutrade_webview_loading_flag);
    Logger.log("onPageFinished tag :{}", loadingFlag);
    // While the loading tag is set, a finish is not treated as the end of loading, so the blank
    // cover and progress view stay visible.
    if (loadingFlag == null) {
      mVBlank.setVisibility(View.GONE);
      mProgressbar.setVisibility(View.GONE);

      // onPageFinish also fires after a failed load, so the failure layout is hidden only when no
      // error has been recorded since the last onPageStart.
      if (!loadFailed) {
        mFailLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override public void onLoadError(WebView view, String failingUrl) {
    Object loadingFlag = view.getTag(R.id.jutrade_webview_loading_flag);
    Logger.log("onReceivedError tag :{}", loadingFlag);
    // With no loading tag and the network up, a redirect to a DNS-resolved IP is tried first, and
    // failure is shown only if redirectToDnsIp returns false. With the tag set or the network
    // down, failure is shown at once.
    if (loadingFlag == null && NetworkUtils.isNetworkAvailable(view.getContext())) {
      DnsWebResourceHandler handler = new DnsWebResourceHandler();
      boolean dnsTried = handler.redirectToDnsIp(view, failingUrl);
      if (!dnsTried) {
        mFailLayout.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.wake_web_failed_title);
        loadFailed = true;
      }
    } else {
      mFailLayout.setVisibility(View.VISIBLE);
      mTvTitle.setText(R.string.wake_web_failed_title);
      loadFailed = true;
    }
  }

  @Override public void onTitleReceive(WebView view, String title) {
    Object loadingFlag = view.getTag(R.id.jutrade_webview_loading_flag);
    Logger.log("onReceivedTitle tag :{}", loadingFlag);
    if (loadingFlag == null) {
      // While the load is failed, the failure title is kept. Otherwise, titles that are empty,
      // whitespace only or starting with "http" (a URL rather than a page title) leave the current
      // title in place.
      if (loadFailed) {
        mTvTitle.setText(R.string.wake_web_failed_title);
      } else if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim()) && !title.startsWith("http")) {
        mTvTitle.setText(title);
      }
    }
  }
}
