/*
 * Entry point for binding a VideoPreviewActivity: bind delegates to bindViews, which builds a
 * VideoPreviewActivityBinding from the target, finder and source and returns it as the Unbinder.
 */
package com.zaldelia.app.video.description;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoPreviewActivity_ViewBinder implements ViewBinder<VideoPreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoPreviewActivity target, Object source) {
    return bindViews(finder, target, source);
  }

  public Unbinder bindViews(Finder finder, VideoPreviewActivity target, Object source) {
    return new VideoPreviewActivityBinding<>(target, finder, source);
  }
}
