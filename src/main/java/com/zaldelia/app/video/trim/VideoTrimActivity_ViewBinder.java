/*
 * ButterKnife binder for VideoTrimActivity. bind passes its call to bindActivity, which builds a
 * VideoTrimActivityUnbinder from the target, the finder and the source.
 */
package com.zaldelia.app.video.trim;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoTrimActivity_ViewBinder implements ViewBinder<VideoTrimActivity> {
	@Override
	public Unbinder bind(Finder finder, VideoTrimActivity target, Object source) {
		return bindActivity(finder, target, source);
	}

	public Unbinder bindActivity(Finder finder, VideoTrimActivity target, Object source) {
		return new VideoTrimActivityUnbinder<>(target, finder, source);
	}
}
