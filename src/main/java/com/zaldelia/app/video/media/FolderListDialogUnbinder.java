/*
 * ButterKnife unbinder for FolderListDialog. It assigns the folder RecyclerView found by id to
 * mRlvFolder, and unbind nulls that field and the target, throwing if called again.
 */
package com.zaldelia.app.video.media;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class FolderListDialogUnbinder<T extends FolderListDialog> implements Unbinder {
  protected T target;

  public FolderListDialogUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlvFolder = finder.findRequiredViewAsType(source, R.id.rlv_folder, "field 'mRlvFolder'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlvFolder = null;

    this.target = null;
  }
}
