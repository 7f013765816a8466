/*
 * Wires PasswordActivity's annotated fields and handlers to the inflated layout and removes that
 * wiring again. The constructor looks up each required view by id, stores it in the activity
 * field, and keeps its own reference to every view that gets a listener. Those listeners forward
 * clicks, text changes and check changes to the activity's onViewClicked, onTextChanged and
 * onCheckedChanged. unbind clears the activity fields, detaches the same listeners through the
 * stored references and watchers, and works only once.
 */
package com.zaldelia.app.account.password;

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

public class PasswordActivityUnbinder<T extends PasswordActivity> implements Unbinder {
  /**
   * Set in the constructor and set to null at the end of unbind, which is how a second unbind is
   * detected.
   */
  protected T activity;

  private View ivBackView;

  private View passwordView;

  /**
   * Kept so unbind can remove exactly the watcher instance that was added.
   */
  private TextWatcher passwordWatcher;

  private View passwordSwitchView;

  private View doneView;

  private View password2View;

  private TextWatcher password2Watcher;

  private View password2SwitchView;

  public PasswordActivityUnbinder(final T activity, Finder finder, Object source) {
    this.activity = activity;

    View view;
    // A required lookup fails if the id is missing from the layout; the string names the field and
    // method for that failure's message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    activity.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.edt_password, "field 'mEdtPassword' and method 'onTextChanged'");
    activity.mEdtPassword = finder.castView(view, R.id.edt_password, "field 'mEdtPassword'", CleanableEditText.class);
    passwordView = view;
    // Only onTextChanged forwards to the activity; the before and after hooks are left empty.
    passwordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        activity.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(passwordWatcher);
    // Both password switches forward to the same activity handler, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.cb_password_switch, "field 'mCbPasswordSwitch' and method 'onCheckedChanged'");
    activity.mCbPasswordSwitch = finder.castView(view, R.id.cb_password_switch, "field 'mCbPasswordSwitch'", CheckBox.class);
    passwordSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        VdsAgent.onCheckedChanged(this, p0, p1);
        activity.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'onViewClicked'");
    activity.mBtnDone = finder.castView(view, R.id.btn_done, "field 'mBtnDone'", Button.class);
    doneView = view;
    // Done and back share onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    view = finder.findRequiredView(source, R.id.edt_password2, "field 'mEdtPassword2' and method 'onTextChanged'");
    activity.mEdtPassword2 = finder.castView(view, R.id.edt_password2, "field 'mEdtPassword2'", CleanableEditText.class);
    password2View = view;
    // Same forwarding as the first password field, so a change in either field updates the Done
    // button.
    password2Watcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        activity.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(password2Watcher);
    view = finder.findRequiredView(source, R.id.cb_password_switch2, "field 'mCbPasswordSwitch2' and method 'onCheckedChanged'");
    activity.mCbPasswordSwitch2 = finder.castView(view, R.id.cb_password_switch2, "field 'mCbPasswordSwitch2'", CheckBox.class);
    password2SwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        VdsAgent.onCheckedChanged(this, p0, p1);
        activity.onCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    T activity = this.activity;
    // A second unbind throws because activity is cleared at the end of the first.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    activity.mIvBack = null;
    activity.mTvTitle = null;
    activity.mEdtPassword = null;
    activity.mCbPasswordSwitch = null;
    activity.mBtnDone = null;
    activity.mCoordinatorLayout = null;
    activity.mEdtPassword2 = null;
    activity.mCbPasswordSwitch2 = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    ((TextView) passwordView).removeTextChangedListener(passwordWatcher);
    passwordWatcher = null;
    passwordView = null;
    ((CompoundButton) passwordSwitchView).setOnCheckedChangeListener(null);
    passwordSwitchView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    ((TextView) password2View).removeTextChangedListener(password2Watcher);
    password2Watcher = null;
    password2View = null;
    ((CompoundButton) password2SwitchView).setOnCheckedChangeListener(null);
    password2SwitchView = null;

    // Marks the bindings as cleared for the check at the top.
    this.activity = null;
  }
}
