/*
 * Binds WakeWebPageActivity's title, web view, blank cover, progress and failure views into its
 * fields and routes the close, back and retry controls to onViewClicked; unbind reverses both. The
 * back and retry views are looked up only to attach click listeners and are not stored on the
 * activity, so this class keeps its own references to them for unbind. unbind may run only once:
 * target is cleared at its end, so a second call throws.
 */
package com.zaldelia.app.web;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;
import com.jalrario.trade.android.sdk.base.BaseWebView;
import com.jalrario.trade.android.sdk.ProgressView;

public class WakeWebPageActivityUnbinder<T extends WakeWebPageActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these three views is kept only so unbind can remove its listener.
   */
  private View closeView;

  private View retryView;

  private View backView;

  public WakeWebPageActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", BaseWebView.class);
    target.mVBlank = finder.findRequiredView(source, R.id.v_blank, "field 'mVBlank'");
    target.mProgressbar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressView.class);
    target.mFailLayout = finder.findRequiredViewAsType(source, R.id.fail_layout, "field 'mFailLayout'", LinearLayout.class);
    // The description names only the method because iv_back has no activity field; a missing view
    // still fails through the Finder.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.retry_button, "method 'onViewClicked'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvClose = null;
    target.mTvTitle = null;
    target.mWebView = null;
    target.mVBlank = null;
    target.mProgressbar = null;
    target.mFailLayout = null;

    // Listeners are cleared because each anonymous listener captures target; leaving them would
    // keep the activity reachable from its views.
    closeView.setOnClickListener(null);
    closeView = null;
    backView.setOnClickListener(null);
    backView = null;
    retryView.setOnClickListener(null);
    retryView = null;

    this.target = null;
  }
}
