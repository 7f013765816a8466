/*
 * Binds a LoginActivity's views to its fields and wires their events. Clicks on back, the two
 * links, the login button and the root layout go to onBtnLoginClick. Password text changes go to
 * onTextChanged, and password-switch checks go to onCheckedChanged. Each view that gets a listener
 * is kept in a private field so unbind can detach it after nulling the activity's fields. unbind
 * works once: a second call throws IllegalStateException because target is already null.
 */
package com.zaldelia.app.account.login;

import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.view.widget.CleanableEditText;

public class LoginUnbinder<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View backView;

  /**
   * This is kept alongside passwordView because removeTextChangedListener needs the same instance
   * that was added.
   */
  private TextWatcher passwordWatcher;

  private View passwordView;

  private View passwordSwitchView;

  private View dynamicPasswordView;

  private View findPasswordView;

  private View loginButtonView;

  private View rootView;

  /**
   * The quoted text in each lookup names the field and method being bound, and is used in the
   * failure if the id is missing from source.
   */
  public LoginUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBtnLoginClick'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // The debounced listener suppresses a rapid repeat click, so one tap runs onBtnLoginClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLoginClick(v);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mTvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = finder.findRequiredView(source, R.id.edt_password, "field 'mEdtPassword' and method 'onTextChanged'");
    target.mEdtPassword = finder.castView(view, R.id.edt_password, "field 'mEdtPassword'", CleanableEditText.class);
    passwordView = view;
    // Only onTextChanged forwards to the activity. The before and after callbacks are empty, since
    // the activity reacts only to the changed text.
    passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    view = finder.findRequiredView(source, R.id.cb_password_switch, "field 'mCbPasswordSwitch' and method 'onCheckedChanged'");
    target.mCbPasswordSwitch = finder.castView(view, R.id.cb_password_switch, "field 'mCbPasswordSwitch'", CheckBox.class);
    passwordSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // The checked-change event is reported to VdsAgent before the activity toggles password
      // visibility.
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_by_dynamic_password, "field 'mTvLoginByDynamicPassword' and method 'onBtnLoginClick'");
    target.mTvLoginByDynamicPassword = finder.castView(view, R.id.tv_login_by_dynamic_password, "field 'mTvLoginByDynamicPassword'", TextView.class);
    dynamicPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLoginClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_find_password, "field 'mTvFindPassword' and method 'onBtnLoginClick'");
    target.mTvFindPassword = finder.castView(view, R.id.tv_find_password, "field 'mTvFindPassword'", TextView.class);
    findPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLoginClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onBtnLoginClick'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLoginClick(v);
      }
    });
    // The root layout has no matching activity field, so it is kept here only for listener
    // removal. Tapping it hides the keyboard through onBtnLoginClick.
    view = finder.findRequiredView(source, R.id.ll_root, "method 'onBtnLoginClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLoginClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mCoordinatorLayout = null;
    target.mTvPhone = null;
    target.mEdtPassword = null;
    target.mCbPasswordSwitch = null;
    target.mTvLoginByDynamicPassword = null;
    target.mTvFindPassword = null;
    target.mBtnLogin = null;

    backView.setOnClickListener(null);
    backView = null;
    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    // The watcher is dropped only after the text view has removed that exact instance, since a
    // text view can hold several watchers.
    passwordWatcher = null;
    passwordView = null;
    ((CompoundButton) passwordSwitchView).setOnCheckedChangeListener(null);
    // The checked-change listener was cleared just above, which drops the anonymous class's
    // reference to the activity.
    passwordSwitchView = null;
    dynamicPasswordView.setOnClickListener(null);
    dynamicPasswordView = null;
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    // rootView is detached like the others even though no activity field points to it.
    rootView.setOnClickListener(null);
    rootView = null;

    // Nulling target last is what lets a repeated unbind hit the guard above.
    this.target = null;
  }
}
