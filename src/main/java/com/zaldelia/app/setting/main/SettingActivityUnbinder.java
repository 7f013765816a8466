/*
 * Connects SettingActivity to its layout. The constructor looks up each required view from source
 * through the Finder and writes it into the activity's bound fields. For each clickable id it
 * attaches a debouncing click listener that forwards to onViewClicked. Clickable views are also
 * kept in private fields so unbind can detach their listeners later. unbind nulls the activity
 * fields, removes every listener and clears target, so it can succeed only once per instance.
 */
package com.zaldelia.app.setting.main;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class SettingActivityUnbinder<T extends SettingActivity> implements Unbinder {

  /**
   * Held until unbind; a null here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * These view fields exist only so unbind can remove the listeners; they hold no other state.
   */
  private View envSwitchView;

  private View notificationSwitchView;

  private View backView;

  private View taobaoAuthView;

  private View aboutView;

  private View changePasswordView;

  private View clearCacheView;

  private View logoutView;

  private View feedbackView;

  public SettingActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the given description when the id is absent or the view
    // has the wrong type. A layout missing any of these views therefore fails at bind time rather
    // than later with a null.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTaobaoAuthorizationTitle = finder.findRequiredViewAsType(source, R.id.tv_taobao_authorization_title, "field 'mTvTaobaoAuthorizationTitle'", TextView.class);
    target.mTvTaobaoAuthorizationTips = finder.findRequiredViewAsType(source, R.id.tv_taobao_authorization_tips, "field 'mTvTaobaoAuthorizationTips'", TextView.class);
    target.mTvEnv = finder.findRequiredViewAsType(source, R.id.tv_env, "field 'mTvEnv'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_env_switch, "field 'mRlEnvSwitch' and method 'onViewClicked'");
    target.mRlEnvSwitch = view;
    envSwitchView = view;
    // The debouncing listener drops a second click that arrives before it re-enables itself on the
    // main thread, so a quick double tap forwards only one call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notification_switchCompat, "field 'mNotificationSwitchCompat' and method 'onViewClicked'");
    // Found as a plain View first so the same reference can hold the listener, then cast to
    // SwitchCompat for the activity field.
    target.mNotificationSwitchCompat = finder.castView(view, R.id.notification_switchCompat, "field 'mNotificationSwitchCompat'", SwitchCompat.class);
    notificationSwitchView = view;
    // This is a click listener, not a checked-change listener, so programmatic setChecked calls
    // such as the one in initViews do not reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRootView = finder.findRequiredViewAsType(source, R.id.rootLayout, "field 'mRootView'", ViewGroup.class);
    target.mCacheSizeTextView = finder.findRequiredViewAsType(source, R.id.tv_clear_cache_tips, "field 'mCacheSizeTextView'", TextView.class);
    // The back button and the rows below are bound only for clicks, so the activity has no fields
    // for them.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_taobao_authorization, "method 'onViewClicked'");
    taobaoAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_changePassword, "method 'onViewClicked'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "method 'onViewClicked'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_logout, "method 'onViewClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_feedback, "method 'onViewClicked'");
    feedbackView = view;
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
    // A second unbind throws because target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the views from the activity, so they cannot be touched after
    // teardown.
    target.mTvTitle = null;
    target.mTvTaobaoAuthorizationTitle = null;
    target.mTvTaobaoAuthorizationTips = null;
    target.mTvEnv = null;
    target.mRlEnvSwitch = null;
    target.mNotificationSwitchCompat = null;
    target.mRootView = null;
    target.mCacheSizeTextView = null;

    // Each listener captures target, so removing it drops the view's reference back to the
    // activity.
    envSwitchView.setOnClickListener(null);
    envSwitchView = null;
    notificationSwitchView.setOnClickListener(null);
    notificationSwitchView = null;
    backView.setOnClickListener(null);
    backView = null;
    taobaoAuthView.setOnClickListener(null);
    taobaoAuthView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;

    this.target = null;
  }
}
