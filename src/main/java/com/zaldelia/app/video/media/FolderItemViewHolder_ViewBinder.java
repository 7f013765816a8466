/*
 * ViewBinder for FolderItemViewHolder: bind just calls createUnbinder, which builds a
 * FolderItemViewHolderUnbinder that wires the views at once.
 */
package com.zaldelia.app.video.media;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FolderItemViewHolder_ViewBinder implements ViewBinder<FolderItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FolderItemViewHolder target, Object source) {
    return createUnbinder(finder, target, source);
  }

  /**
   * The returned Unbinder is what the caller keeps to clear the fields later.
   */
  public Unbinder createUnbinder(Finder finder, FolderItemViewHolder target, Object source) {
    return new FolderItemViewHolderUnbinder<>(target, finder, source);
  }
}
