/*
 * ButterKnife unbinder for FolderItemViewHolder. The constructor assigns the preview image and
 * title views found by id in the source, and unbind nulls both fields and the target.
 */
package com.zaldelia.app.video.media;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class FolderItemViewHolderUnbinder<T extends FolderItemViewHolder> implements Unbinder {
  protected T target;

  public FolderItemViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvGalleryPreviewImage = finder.findRequiredViewAsType(source, R.id.iv_gallery_preview_image, "field 'mIvGalleryPreviewImage'", ImageView.class);
    target.mTvGalleryPreviewTitle = finder.findRequiredViewAsType(source, R.id.tv_gallery_preview_title, "field 'mTvGalleryPreviewTitle'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvGalleryPreviewImage = null;
    target.mTvGalleryPreviewTitle = null;

    this.target = null;
  }
}
