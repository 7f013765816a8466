/*
 * Entry point for binding a VideoDescriptionActivity: bind delegates to bindViews, which builds a
 * VideoDescriptionActivityUnbinder that does the lookups and wiring and is returned for later
 * unbinding.
 */
package com.zaldelia.app.video.description;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoDescriptionActivity_ViewBinder implements ViewBinder<VideoDescriptionActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoDescriptionActivity target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, VideoDescriptionActivity target, Object source) {
    return new VideoDescriptionActivityUnbinder<>(target, finder, source);
  }
}
