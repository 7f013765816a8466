/*
 * Connects the views of a search result item layout to fields on its view holder, and routes
 * clicks on the upload button to the holder's onViewClicked. The constructor fills every field
 * from the source, and findRequiredView fails when an id is absent. unbind reverses this by
 * nulling the fields and removing the button's listener. A second unbind throws because the target
 * is already cleared.
 */
package com.zaldelia.app.video.searchproduct;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldelia.app.R;

public class SearchProductViewHolderBinding<T extends SearchProductViewHolder> implements Unbinder {
  protected T target;

  /**
   * Keeps the upload button so that unbind can remove its click listener.
   */
  private View btnUploadView;

  public SearchProductViewHolderBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mSdvProduct = finder.findRequiredViewAsType(source, R.id.sdv_product, "field 'mSdvProduct'", SimpleDraweeView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvShop = finder.findRequiredViewAsType(source, R.id.tv_shop, "field 'mTvShop'", TextView.class);
    target.mTvSellCount = finder.findRequiredViewAsType(source, R.id.tv_sell_count, "field 'mTvSellCount'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvCommission = finder.findRequiredViewAsType(source, R.id.tv_commission, "field 'mTvCommission'", TextView.class);
    target.mTvCommissionPrice = finder.findRequiredViewAsType(source, R.id.tv_commission_price, "field 'mTvCommissionPrice'", TextView.class);
    target.mLlCommission = finder.findRequiredViewAsType(source, R.id.ll_commission, "field 'mLlCommission'", LinearLayout.class);
    // The upload view is looked up once and then used twice, as the mBtnUpload field and as the
    // click target.
    View view = finder.findRequiredView(source, R.id.btn_upload, "field 'mBtnUpload' and method 'onViewClicked'");
    target.mBtnUpload = finder.castView(view, R.id.btn_upload, "field 'mBtnUpload'", Button.class);
    btnUploadView = view;
    // The debouncing listener ignores clicks that come in quick succession, so rapid taps produce
    // one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mLlConditionError = finder.findRequiredViewAsType(source, R.id.ll_condition_error, "field 'mLlConditionError'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSdvProduct = null;
    target.mTvTitle = null;
    target.mTvShop = null;
    target.mTvSellCount = null;
    target.mTvPrice = null;
    target.mTvCommission = null;
    target.mTvCommissionPrice = null;
    target.mLlCommission = null;
    target.mBtnUpload = null;
    target.mLlConditionError = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    btnUploadView.setOnClickListener(null);
    btnUploadView = null;

    this.target = null;
  }
}
