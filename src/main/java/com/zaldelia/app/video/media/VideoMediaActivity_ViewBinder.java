/*
 * ViewBinder for VideoMediaActivity: bind delegates to createUnbinder, which returns a
 * VideoMediaActivityUnbinder that has already wired the fields and click listeners.
 */
package com.zaldelia.app.video.media;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoMediaActivity_ViewBinder implements ViewBinder<VideoMediaActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoMediaActivity target, Object source) {
    return createUnbinder(finder, target, source);
  }

  public Unbinder createUnbinder(Finder finder, VideoMediaActivity target, Object source) {
    return new VideoMediaActivityUnbinder<>(target, finder, source);
  }
}
