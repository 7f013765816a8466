/*
 * Wires the about screen's views. The constructor looks up the two text views and the four
 * clickable rows in source, stores the text views on the activity, and routes every row click to
 * onViewClicked. unbind reverses this by clearing listeners and references; calling it a second
 * time throws.
 */
package com.zaldelia.app.setting.about;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

// Generated code from Butter Knife. Do not modify!
public class AboutActivityUnbinder<T extends AboutActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View likeUsView;

  private View argumentView;

  private View checkUpdateView;

  public AboutActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The required lookups throw when the id is not in the inflated layout. Removing a view from
    // activity_about without removing its binding fails here, at bind time.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    backView = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap does not run the action twice.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    likeUsView = finder.findRequiredView(source, R.id.rl_like_us, "method 'onViewClicked'");
    likeUsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    argumentView = finder.findRequiredView(source, R.id.rl_argument, "method 'onViewClicked'");
    argumentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    checkUpdateView = finder.findRequiredView(source, R.id.rl_check_update, "method 'onViewClicked'");
    checkUpdateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvVersion = null;

    // Listeners are removed before the views are dropped, so the views stop holding a reference
    // back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    likeUsView.setOnClickListener(null);
    likeUsView = null;
    argumentView.setOnClickListener(null);
    argumentView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;

    this.target = null;
  }
}
