/*
 * Butter Knife binder for VideoPublishItemHolder: bind passes the target, finder and source to
 * VideoPublishItemHolderUnbinder and returns it.
 */
package com.zaldelia.app.video.list;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoPublishItemHolder_ViewBinder implements ViewBinder<VideoPublishItemHolder> {
  @Override
  public Unbinder bind(Finder finder, VideoPublishItemHolder target, Object source) {
    return new VideoPublishItemHolderUnbinder<>(target, finder, source);
  }
}
