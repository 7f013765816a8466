/*
 * Gives ButterKnife a binder for PublishFinalActivity. bind forwards to bindActivity, which builds
 * a PublishFinalActivityUnbinder that does the lookups and click wiring and is returned for a
 * later unbind.
 */
package com.zaldelia.app.video.publishfinal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishFinalActivity_ViewBinder implements ViewBinder<PublishFinalActivity> {
  @Override public Unbinder bind(Finder finder, PublishFinalActivity target, Object source) {
    return bindActivity(finder, target, source);
  }

  public Unbinder bindActivity(Finder finder, PublishFinalActivity target, Object source) {
    return new PublishFinalActivityUnbinder<PublishFinalActivity>(target, finder, source);
  }
}
