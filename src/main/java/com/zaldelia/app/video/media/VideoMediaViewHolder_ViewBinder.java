/*
 * ViewBinder for VideoMediaViewHolder: bind just delegates to createUnbinder, which returns a new
 * VideoMediaViewHolder_ViewBinding built from the target, finder and source.
 */
package com.zaldelia.app.video.media;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoMediaViewHolder_ViewBinder implements ViewBinder<VideoMediaViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VideoMediaViewHolder target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, VideoMediaViewHolder target, Object source) {
    return new VideoMediaViewHolder_ViewBinding<>(target, finder, source);
  }
}
