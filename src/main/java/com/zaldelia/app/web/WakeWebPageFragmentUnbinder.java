/*
 * Binds WakeWebPageFragment's web_view into mWebView and clears it on unbind; a second unbind
 * throws because the fragment reference is dropped at the end of the first.
 */
package com.zaldelia.app.web;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldelia.app.R;
import com.jalrario.trade.android.sdk.base.BaseWebView;

public class WakeWebPageFragmentUnbinder<T extends WakeWebPageFragment> implements Unbinder {
  protected T fragment;

  public WakeWebPageFragmentUnbinder(T fragment, Finder finder, Object source) {
    this.fragment = fragment;

    fragment.mWebView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", BaseWebView.class);
  }

  @Override
  public void unbind() {
    T fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    fragment.mWebView = null;

    this.fragment = null;
  }
}
