/*
 * Binds the video-trim screen's views to fields of the target activity and routes the back and
 * done controls to its onViewClicked; unbind reverses both. The constructor looks up each view
 * through the Finder against the given source, casting where a concrete widget type is needed. It
 * keeps the two clickable views in its own fields so unbind can detach their listeners. unbind may
 * run only once: target is cleared at its end, so a second call throws.
 */
package com.zaldelia.app.video.trim;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class VideoTrimActivityUnbinder<T extends VideoTrimActivity> implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it; the same view is also stored in
   * target.mIvBack.
   */
  private View backView;

  private View doneView;

  public VideoTrimActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The untyped view is fetched first because it is needed both for the cast field and for the
    // listener; the description string is what the Finder reports if the id is missing.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // Back and done both forward to the same onViewClicked, which tells them apart by the clicked
    // view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onViewClicked'");
    target.mTvDone = finder.castView(view, R.id.tv_done, "field 'mTvDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mPreview = finder.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", VideoView.class);
    target.mFrameListView = finder.findRequiredViewAsType(source, R.id.video_frame_list, "field 'mFrameListView'", LinearLayout.class);
    // The handles and shadows are bound as plain View, since only View behaviour is needed from
    // them.
    target.mHandlerLeft = finder.findRequiredView(source, R.id.handler_left, "field 'mHandlerLeft'");
    target.mVHandlerLeft = finder.findRequiredView(source, R.id.v_handler_left, "field 'mVHandlerLeft'");
    target.mHandlerRight = finder.findRequiredView(source, R.id.handler_right, "field 'mHandlerRight'");
    target.mVHandlerRight = finder.findRequiredView(source, R.id.v_handler_right, "field 'mVHandlerRight'");
    target.mHandlerMiddle = finder.findRequiredView(source, R.id.handler_middle, "field 'mHandlerMiddle'");
    target.mTvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvRange = finder.findRequiredViewAsType(source, R.id.tv_range, "field 'mTvRange'", TextView.class);
    target.mVLeftShadow = finder.findRequiredView(source, R.id.v_left_shadow, "field 'mVLeftShadow'");
    target.mVRightShadow = finder.findRequiredView(source, R.id.v_right_shadow, "field 'mVRightShadow'");
    target.mSeekBarView = finder.findRequiredViewAsType(source, R.id.sb_video_progress, "field 'mSeekBarView'", SeekBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvDone = null;
    target.mRlTop = null;
    target.mCoordinatorLayout = null;
    target.mPreview = null;
    target.mFrameListView = null;
    target.mHandlerLeft = null;
    target.mVHandlerLeft = null;
    target.mHandlerRight = null;
    target.mVHandlerRight = null;
    target.mHandlerMiddle = null;
    target.mTvTips = null;
    target.mTvRange = null;
    target.mVLeftShadow = null;
    target.mVRightShadow = null;
    target.mSeekBarView = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would keep it reachable from its view.
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;

    // Clearing target last makes any later unbind throw.
    this.target = null;
  }
}
