/*
 * Wires VideoDescriptionActivity's view fields and callbacks. The constructor looks up each view
 * by id through the Finder, stores it in the matching activity field, and attaches listeners that
 * forward to the activity's onViewClicked, onFocusChange and onTextChange. The views that carry
 * listeners are kept in fields so unbind can detach them later. unbind nulls every activity field,
 * removes the listeners and can be called only once.
 */
package com.zaldelia.app.video.description;

import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldelia.app.R;

public class VideoDescriptionActivityUnbinder<T extends VideoDescriptionActivity>
        implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  protected T target;

  /**
   * cancelView to descriptionView keep the views that carry listeners, so unbind can detach them.
   */
  private View cancelView;

  private View doneView;

  private View rootView;

  private View videoView;

  private View playView;

  private View descriptionView;

  /**
   * Kept because removeTextChangedListener needs the same instance that was added.
   */
  private TextWatcher textWatcher;

  public VideoDescriptionActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups: the description string names the field and methods that depend on the view
    // with this id.
    target.mIvBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener collapses rapid repeated clicks before calling onViewClicked, and
    // the same wiring is repeated for Done, the root layout, the video thumbnail and the play
    // icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onViewClicked'");
    target.mTvDone = finder.castView(view, R.id.tv_done, "field 'mTvDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.ll_root, "field 'mLlRoot' and method 'onViewClicked'");
    target.mLlRoot = finder.castView(view, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sdv_video, "field 'mSdvVideo' and method 'onViewClicked'");
    target.mSdvVideo = finder.castView(view, R.id.sdv_video, "field 'mSdvVideo'", SimpleDraweeView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onViewClicked'");
    target.mIvPlay = finder.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlVideo = finder.findRequiredViewAsType(source, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
    // The description field gets both a focus listener and a text watcher, so its lookup string
    // names one field and two methods.
    view = finder.findRequiredView(source, R.id.etv_description, "field 'mEtvDescription', method 'onFocusChange', and method 'onTextChange'");
    target.mEtvDescription = finder.castView(view, R.id.etv_description, "field 'mEtvDescription'", EditText.class);
    descriptionView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // Only onTextChanged forwards, and it fires for text set in code too, which is how initViews'
    // setText reaches the activity's onTextChange.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChange(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.mTvDescriptionLength = finder.findRequiredViewAsType(source, R.id.tv_description_length, "field 'mTvDescriptionLength'", TextView.class);
    target.mSdvProduct = finder.findRequiredViewAsType(source, R.id.sdv_product, "field 'mSdvProduct'", SimpleDraweeView.class);
    target.mTvProductTitle = finder.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvSellCount = finder.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'mTvSellCount'", TextView.class);
    target.mTvCommissionPrice = finder.findRequiredViewAsType(source, R.id.tv_commission_price, "field 'mTvCommissionPrice'", TextView.class);
    target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mTvDone = null;
    target.mRlTop = null;
    target.mLlRoot = null;
    target.mSdvVideo = null;
    target.mIvPlay = null;
    target.mRlVideo = null;
    target.mEtvDescription = null;
    target.mTvDescriptionLength = null;
    target.mSdvProduct = null;
    target.mTvProductTitle = null;
    target.mTvPrice = null;
    target.mTvSellCount = null;
    target.mTvCommissionPrice = null;
    target.mCoordinatorLayout = null;

    // Removing each listener drops the reference that its anonymous class holds to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    playView.setOnClickListener(null);
    playView = null;
    descriptionView.setOnFocusChangeListener(null);
    ((TextView) descriptionView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    descriptionView = null;

    // Nulled last, so a later unbind call throws.
    this.target = null;
  }
}
