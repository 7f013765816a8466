/*
 * ViewBinder for FolderListDialog: bind delegates to createUnbinder, which returns a
 * FolderListDialogUnbinder that has already assigned the list view.
 */
package com.zaldelia.app.video.media;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FolderListDialog_ViewBinder implements ViewBinder<FolderListDialog> {
  @Override
  public Unbinder bind(Finder finder, FolderListDialog target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, FolderListDialog target, Object source) {
    return new FolderListDialogUnbinder<>(target, finder, source);
  }
}
