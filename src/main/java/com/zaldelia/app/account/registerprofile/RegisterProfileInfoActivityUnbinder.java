/*
 * Connects RegisterProfileInfoActivity to its layout. The constructor finds each required view by
 * id, casts it into the matching activity field, and attaches listeners that forward clicks, text
 * edits and the password switch to the activity's handler methods. Each view that gets a listener
 * is also kept in a private field, along with the two text watchers, so unbind can detach exactly
 * those listeners. unbind then clears the activity's view fields and this object's own references,
 * and it may run only once.
 */
package com.zaldelia.app.account.registerprofile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.view.widget.CleanableEditText;
import com.zaldelia.app.common.view.widget.shapeimage.ShapeImageView;

public class RegisterProfileInfoActivityUnbinder<T extends RegisterProfileInfoActivity>
    implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect a second call.
   */
  protected T target;

  private View ivBackView;

  private View sivAvatarView;

  private View llAvatarView;

  private View edtNicknameView;

  private TextWatcher edtNicknameTextWatcher;

  private View tvSexView;

  private View edtPasswordView;

  private TextWatcher edtPasswordTextWatcher;

  private View cbPasswordSwitchView;

  private View btnDoneView;

  private View llRootView;

  /**
   * Each description string names the field or method, so an error about a missing required view
   * says which binding needed it.
   */
  public RegisterProfileInfoActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onViewClicked, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mCoordinatorLayout = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    view = finder.findRequiredView(source, R.id.siv_avatar, "field 'mSivAvatar' and method 'onViewClicked'");
    target.mSivAvatar = finder.castView(view, R.id.siv_avatar, "field 'mSivAvatar'", ShapeImageView.class);
    sivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_avatar, "field 'mLlAvatar' and method 'onViewClicked'");
    target.mLlAvatar = finder.castView(view, R.id.ll_avatar, "field 'mLlAvatar'", LinearLayout.class);
    llAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_nickname, "field 'mEdtNickname' and method 'onTextChanged'");
    target.mEdtNickname = finder.castView(view, R.id.edt_nickname, "field 'mEdtNickname'", CleanableEditText.class);
    edtNicknameView = view;
    // Only onTextChanged forwards to the activity. The before-change and after-change callbacks do
    // nothing.
    edtNicknameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    ((TextView) view).addTextChangedListener(edtNicknameTextWatcher);
    // The suggestion container gets no listener, so only the field is set.
    target.mLlNicknameError = finder.findRequiredViewAsType(source, R.id.ll_nickname_error, "field 'mLlNicknameError'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex' and method 'onViewClicked'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_password, "field 'mEdtPassword' and method 'onPasswordChanged'");
    target.mEdtPassword = finder.castView(view, R.id.edt_password, "field 'mEdtPassword'", CleanableEditText.class);
    edtPasswordView = view;
    edtPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPasswordChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    };
    ((TextView) view).addTextChangedListener(edtPasswordTextWatcher);
    view = finder.findRequiredView(source, R.id.cb_password_switch, "field 'mCbPasswordSwitch' and method 'onCheckedChanged'");
    target.mCbPasswordSwitch = finder.castView(view, R.id.cb_password_switch, "field 'mCbPasswordSwitch'", CheckBox.class);
    cbPasswordSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @Instrumented
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        VdsAgent.onCheckedChanged(this, p0, p1);
        target.onCheckedChanged(p0, p1);
      }
    });
    target.mTvPwError = finder.findRequiredViewAsType(source, R.id.tv_pw_error, "field 'mTvPwError'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone' and method 'onViewClicked'");
    target.mBtnDone = finder.castView(view, R.id.btn_done, "field 'mBtnDone'", Button.class);
    btnDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvAgreement = finder.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
    // The root layout has no activity field. Only its tap listener is attached, and the view is
    // remembered so unbind can detach it.
    view = finder.findRequiredView(source, R.id.ll_root, "method 'onViewClicked'");
    llRootView = view;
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
    // A second unbind call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every activity field set in the constructor, so the activity holds no views after
    // unbinding.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mCoordinatorLayout = null;
    target.mSivAvatar = null;
    target.mLlAvatar = null;
    target.mEdtNickname = null;
    target.mLlNicknameError = null;
    target.mTvSex = null;
    target.mEdtPassword = null;
    target.mCbPasswordSwitch = null;
    target.mTvPwError = null;
    target.mBtnDone = null;
    target.mTvAgreement = null;

    // Detaches each listener added in the constructor before dropping the view reference. The text
    // watchers must be removed using the same instances that were added.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    sivAvatarView.setOnClickListener(null);
    sivAvatarView = null;
    llAvatarView.setOnClickListener(null);
    llAvatarView = null;
    ((TextView) edtNicknameView).removeTextChangedListener(edtNicknameTextWatcher);
    edtNicknameTextWatcher = null;
    edtNicknameView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    ((TextView) edtPasswordView).removeTextChangedListener(edtPasswordTextWatcher);
    edtPasswordTextWatcher = null;
    edtPasswordView = null;
    ((CompoundButton) cbPasswordSwitchView).setOnCheckedChangeListener(null);
    cbPasswordSwitchView = null;
    btnDoneView.setOnClickListener(null);
    btnDoneView = null;
    llRootView.setOnClickListener(null);
    llRootView = null;

    // Marks the bindings as cleared for the check at the top of unbind.
    this.target = null;
  }
}
