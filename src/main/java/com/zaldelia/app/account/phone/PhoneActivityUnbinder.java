/*
 * Connects PhoneActivity's annotated fields and handlers to the views in its layout, and undoes
 * that connection later. The constructor looks up each view by id through the Finder, assigns the
 * typed fields, and attaches click listeners that forward to onViewClicked. It also attaches a
 * text watcher that forwards to onTextChanged. The views that carry a listener are kept in private
 * fields so that unbind can detach exactly what was attached. unbind may run only once, because it
 * nulls target and throws on a second call.
 */
package com.zaldelia.app.account.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;
import com.zaldelia.app.common.view.widget.CleanableEditText;

/**
 * target is non-null from construction until unbind, and unbind uses it as the "still bound" flag.
 */
public class PhoneActivityUnbinder<T extends PhoneActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View countryCodeView;

  private TextWatcher phoneTextWatcher;

  private View phoneEditView;

  private View btnNextView;

  private View btnSwitchView;

  private View llRootView;

  /**
   * findRequiredView fails if an id is missing from the layout. The description string only names
   * the field or method in that failure message.
   */
  public PhoneActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // iv_back is both a field and a click source, so the view is looked up once, cast for the
    // field, and kept for unbind.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding them to
    // onViewClicked with the clicked view, which then switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_country_code, "field 'mTvCountryCode' and method 'onViewClicked'");
    target.mTvCountryCode = finder.castView(view, R.id.tv_country_code, "field 'mTvCountryCode'", TextView.class);
    countryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'mEdtPhone' and method 'onTextChanged'");
    target.mEdtPhone = finder.castView(view, R.id.edt_phone, "field 'mEdtPhone'", CleanableEditText.class);
    phoneEditView = view;
    // Only onTextChanged is forwarded. The other two callbacks are required by TextWatcher and do
    // nothing.
    phoneTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_env_switch, "field 'mBtnSwitch' and method 'onViewClicked'");
    // mBtnSwitch is declared as a plain View, so no cast is needed.
    target.mBtnSwitch = view;
    btnSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The coordinator layout gets no listener, because it serves only as the snackbar anchor.
    target.mCoordinatorLayout = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    // ll_root has no field and is bound only so that a tap outside the inputs reaches
    // onViewClicked.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mTvCountryCode = null;
    target.mEdtPhone = null;
    target.mBtnNext = null;
    target.mBtnSwitch = null;
    target.mCoordinatorLayout = null;

    // Each stored view loses its listener before it is nulled. This detaches the forwarding
    // objects, which hold the activity through target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    countryCodeView.setOnClickListener(null);
    countryCodeView = null;

    ((TextView) phoneEditView).removeTextChangedListener(phoneTextWatcher);
    // The watcher is removed first, using the same instance that was added, and is then dropped.
    phoneTextWatcher = null;
    phoneEditView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnSwitchView.setOnClickListener(null);
    btnSwitchView = null;
    llRootView.setOnClickListener(null);
    llRootView = null;

    // Nulling target last marks the bindings as cleared for the check above.
    this.target = null;
  }
}
