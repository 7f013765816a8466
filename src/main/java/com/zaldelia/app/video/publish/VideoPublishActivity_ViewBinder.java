/*
 * Gives ButterKnife a binder for VideoPublishActivity. bind forwards to bindActivity, which builds
 * a VideoPublishActivityUnbinder that does the view lookups and returns it for a later unbind.
 */
package com.zaldelia.app.video.publish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoPublishActivity_ViewBinder implements ViewBinder<VideoPublishActivity> {
  @Override public Unbinder bind(Finder finder, VideoPublishActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, VideoPublishActivity target, Object source) {
    return new VideoPublishActivityUnbinder<VideoPublishActivity>(target, finder, source);
  }
}
