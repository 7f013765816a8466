/*
 * Fragment that shows a web page whose URL, and optionally its client classes, come from the
 * fragment arguments. onCreateView inflates the layout, binds mWebView, installs the clients and
 * loads the URL, in that order. Client classes named in the arguments are built reflectively; when
 * none is given, it falls back to ActivityWebViewClient and ActivityWebChromeClient with no
 * callback. Each lifecycle override reports the pause, resume, hidden or visibility change to
 * VdsAgent after the superclass has handled it.
 */
package com.zaldelia.app.web;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.jalrario.trade.android.sdk.base.BaseWebView;
import com.xiaoenai.library.log.core.Logger;

import java.lang.reflect.Constructor;

@Instrumented
public class WakeWebPageFragment extends Fragment {
  @BindView(R.id.web_view)
  BaseWebView mWebView;

  /**
   * The inflated layout, returned from onCreateView.
   */
  private View      rootView;
  /**
   * Set in onCreateView and used in onDestroyView to release the binding.
   */
  Unbinder unbinder;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_wake_web, container, false);

    // Binding must come before setupClients, which uses mWebView.
    unbinder = ButterKnife.bind(this, rootView);

    setupClients();

    return rootView;
  }

  @SuppressWarnings("unchecked")
  private void setupClients() {
    // The arguments are dereferenced without a check, so the fragment must be created with a
    // Bundle holding load_url and, optionally, the two client class extras.
    Bundle arguments = getArguments();
    String pageUrl = arguments.getString("load_url");
    Class<? extends WebViewClient> webViewClientClass = (Class<? extends WebViewClient>) arguments.getSerializable("extra_class_webViewClient");
    Class<? extends WebChromeClient> webChromeClientClass = (Class<? extends WebChromeClient>) arguments.getSerializable("extra_class_webChromeClient");

    WebViewClient portalWebViewClient;
    if (webViewClientClass != null) {
      try {
        // A custom WebViewClient needs a constructor taking (Activity, Bundle); it receives the
        // host activity and the full arguments. setAccessible allows a non-public constructor to
        // be used.
        Constructor<? extends WebViewClient> construct = webViewClientClass.getDeclaredConstructor(Activity.class, Bundle.class);
        construct.setAccessible(true);
        portalWebViewClient = construct.newInstance(getActivity(), arguments);
        mWebView.setWebViewClient(portalWebViewClient);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      mWebView.setWebViewClient(new ActivityWebViewClient(getActivity(), null));
    }

    WebChromeClient portalWebChromeClient;
    if (webChromeClientClass != null) {
      try {
        // A custom WebChromeClient needs a constructor taking only an Activity.
        Constructor<? extends WebChromeClient> construct = webChromeClientClass.getDeclaredConstructor(Activity.class);
        construct.setAccessible(true);
        portalWebChromeClient = construct.newInstance(getActivity());

        if (!(mWebView instanceof WebView)) {
          mWebView.setWebChromeClient(portalWebChromeClient);
        } else {
          VdsAgent.setWebChromeClient(mWebView, portalWebChromeClient);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // The default chrome client gets a null TitleCallback, so received titles go only to its
      // superclass.
      WebChromeClient webChromeClient = new ActivityWebChromeClient(getActivity(), null);

      if (!(mWebView instanceof WebView)) {
        mWebView.setWebChromeClient(webChromeClient);
      } else {
        VdsAgent.setWebChromeClient(mWebView, webChromeClient);
      }
    }

    // The page loads only after both clients are set, so the first load already goes through them.
    loadPage(pageUrl);
  }

  private void loadPage(String pageUrl) {
    Logger.log("loadUrl:{}", pageUrl);
    if (!TextUtils.isEmpty(pageUrl)) {
      mWebView.loadUrl(pageUrl);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the field binding when the view is destroyed; onCreateView binds again if the view
    // is recreated.
    unbinder.unbind();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    VdsAgent.onFragmentHiddenChanged(this, hidden);
  }

  @Override
  public void onPause() {
    super.onPause();
    VdsAgent.onFragmentPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    VdsAgent.onFragmentResume(this);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
  }
}
