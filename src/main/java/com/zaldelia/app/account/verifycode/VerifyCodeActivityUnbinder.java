/*
 * Binds VerifyCodeActivity's annotated views and click handler for one layout source and later
 * releases them. The constructor looks up each view by id through the Finder, assigns the
 * activity's fields, and wraps onViewClicked in a debouncing listener on the next button, the back
 * arrow and the root layout. The three clickable views are kept here so unbind can detach their
 * listeners after nulling the activity's fields, and unbind may run only once.
 */
package com.zaldelia.app.account.verifycode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class VerifyCodeActivityUnbinder<T extends VerifyCodeActivity> implements Unbinder {
  protected T target;

  private View nextButtonView;

  private View backButtonView;

  private View rootView;

  public VerifyCodeActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mCoordinatorLayout = finder.findRequiredView(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'");
    target.mTvPhoneTips = finder.findRequiredViewAsType(source, R.id.tv_phone_tips, "field 'mTvPhoneTips'", TextView.class);
    target.mEdtCode1 = finder.findRequiredViewAsType(source, R.id.edt_code_1, "field 'mEdtCode1'", EditText.class);
    target.mEdtCode2 = finder.findRequiredViewAsType(source, R.id.edt_code_2, "field 'mEdtCode2'", EditText.class);
    target.mEdtCode3 = finder.findRequiredViewAsType(source, R.id.edt_code_3, "field 'mEdtCode3'", EditText.class);
    target.mEdtCode4 = finder.findRequiredViewAsType(source, R.id.edt_code_4, "field 'mEdtCode4'", EditText.class);
    target.mEdtCode5 = finder.findRequiredViewAsType(source, R.id.edt_code_5, "field 'mEdtCode5'", EditText.class);
    target.mEdtCode6 = finder.findRequiredViewAsType(source, R.id.edt_code_6, "field 'mEdtCode6'", EditText.class);
    // The next button is looked up once and serves both as mBtnNext, through castView's type
    // check, and as a click target.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    nextButtonView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the main thread runs
    // the re-enable it posts after each click, so quick repeats are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_root, "method 'onViewClicked'");
    rootView = view;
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
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mCoordinatorLayout = null;
    target.mTvPhoneTips = null;
    target.mEdtCode1 = null;
    target.mEdtCode2 = null;
    target.mEdtCode3 = null;
    target.mEdtCode4 = null;
    target.mEdtCode5 = null;
    target.mEdtCode6 = null;
    target.mBtnNext = null;

    // Detaching the listeners drops the anonymous classes' references to target.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    rootView.setOnClickListener(null);
    rootView = null;

    this.target = null;
  }
}
