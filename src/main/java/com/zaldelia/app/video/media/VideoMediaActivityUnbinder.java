/*
 * ButterKnife unbinder for VideoMediaActivity. The constructor finds six views by id, assigns them
 * to the activity's fields, and gives the cancel and title views debounced click listeners that
 * call onViewClicked. It keeps those two views so that unbind can remove their listeners after
 * nulling the fields. unbind then drops the target and cannot run twice.
 */
package com.zaldelia.app.video.media;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class VideoMediaActivityUnbinder<T extends VideoMediaActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View cancelView;

  private View titleView;

  public VideoMediaActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView and castView are split so the same view can get both a field and a click
    // listener.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener collapses quick repeated taps into a single doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvVideoList = finder.findRequiredViewAsType(source, R.id.rv_video_list, "field 'mRvVideoList'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.ll_title, "field 'mLlTitle' and method 'onViewClicked'");
    target.mLlTitle = finder.castView(view, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mTvEmpty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mRvVideoList = null;
    target.mLlTitle = null;
    target.mRlTop = null;
    target.mTvEmpty = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    titleView.setOnClickListener(null);
    titleView = null;

    this.target = null;
  }
}
