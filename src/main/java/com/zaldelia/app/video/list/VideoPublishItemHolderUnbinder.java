/*
 * Fills the view fields of a VideoPublishItemHolder from a layout source and later clears them, as
 * a ButterKnife Unbinder. The constructor looks up eight views by resource id through the Finder
 * and stores each one in the holder. unbind nulls the same fields and then drops the holder
 * reference, so it can run only once.
 */
package com.zaldelia.app.video.list;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldelia.app.R;

public class VideoPublishItemHolderUnbinder<T extends VideoPublishItemHolder> implements Unbinder {
  protected T target;

  public VideoPublishItemHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.mIvCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", SimpleDraweeView.class);
    target.mVUnaudited = finder.findRequiredViewAsType(source, R.id.v_unaudited, "field 'mVUnaudited'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvPlayCounts = finder.findRequiredViewAsType(source, R.id.tv_play_counts, "field 'mTvPlayCounts'", TextView.class);
    target.mCoverContainer = finder.findRequiredViewAsType(source, R.id.fl_cover, "field 'mCoverContainer'", FrameLayout.class);
    target.mTvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    target.mTvPaidCount = finder.findRequiredViewAsType(source, R.id.tv_paid_count, "field 'mTvPaidCount'", TextView.class);
    target.mTvCommissionPrice = finder.findRequiredViewAsType(source, R.id.tv_commission_price, "field 'mTvCommissionPrice'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCover = null;
    target.mVUnaudited = null;
    target.mTvPrice = null;
    target.mTvPlayCounts = null;
    target.mCoverContainer = null;
    target.mTvDesc = null;
    target.mTvPaidCount = null;
    target.mTvCommissionPrice = null;

    this.target = null;
  }
}
