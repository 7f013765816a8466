/*
 * Binds a PublishFinalActivity to its inflated layout and releases it again. The constructor fills
 * all nine view fields the activity declares and routes clicks from nine views to the single
 * onViewClicked: cancel, check video, publish again, the video area and five share rows. Each
 * clickable view is kept in its own field so unbind can detach its listener; unbind clears all of
 * this state and may run only once.
 */
package com.zaldelia.app.video.publishfinal;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldelia.app.R;

public class PublishFinalActivityUnbinder<T extends PublishFinalActivity> implements Unbinder {
    /**
     * Null after unbind; a later unbind uses this to detect the repeat call.
     */
    protected T target;
    private   View    cancelView;
    private   View    checkVideoView;
    private   View    publishAgainView;
    private   View    videoView;
    private   View    wechatView;
    private   View    wechatFriendView;
    private   View    qqView;
    private   View    qzoneView;
    private   View    weiboView;

    public PublishFinalActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // The back icon gets a field only and no click binding; the activity hides it and has no
        // case for its id.
        target.mIvBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);

        // The description names both the field and the handler, so a layout without tv_cancel
        // produces an error that says what needed the view.
        View      view  = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");

        target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        cancelView = view;

        // Every DebouncingOnClickListener here forwards to the same onViewClicked, which tells the
        // views apart by their id; rapid repeated clicks are filtered first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        target.mSdvVideo = finder.findRequiredViewAsType(source, R.id.sdv_video, "field 'mSdvVideo'", SimpleDraweeView.class);
        target.mIvSuccess = finder.findRequiredViewAsType(source, R.id.iv_success, "field 'mIvSuccess'", ImageView.class);
        target.mTvDuration = finder.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);

        View      view1   = finder.findRequiredView(source, R.id.btn_check_video, "field 'mBtnCheckVideo' and method 'onViewClicked'");
        target.mBtnCheckVideo = finder.castView(view1, R.id.btn_check_video, "field 'mBtnCheckVideo'", Button.class);
        checkVideoView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View      view2            = finder.findRequiredView(source, R.id.btn_publish_again, "field 'mBtnPublishAgain' and method 'onViewClicked'");
        target.mBtnPublishAgain = finder.castView(view2, R.id.btn_publish_again, "field 'mBtnPublishAgain'", Button.class);

        publishAgainView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);

        // The video area and the share rows have no fields in the activity; they are looked up
        // only to attach a click listener, which is why their descriptions name just the method.
        View      view3                     = finder.findRequiredView(source, R.id.rl_video, "method 'onViewClicked'");
        videoView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The share rows are bound in the same way, each stored so unbind can clear its listener;
        // their ids must match the cases in onViewClicked for a tap to reach the ShareController.
        View      view4                 = finder.findRequiredView(source, R.id.ll_share_wechat, "method 'onViewClicked'");
        wechatView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View      view5                       = finder.findRequiredView(source, R.id.ll_share_wechat_friend, "method 'onViewClicked'");
        wechatFriendView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View      view6        = finder.findRequiredView(source, R.id.ll_share_qq, "method 'onViewClicked'");
        qqView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View      view7           = finder.findRequiredView(source, R.id.ll_share_qzone, "method 'onViewClicked'");
        qzoneView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View      view8            = finder.findRequiredView(source, R.id.ll_share_sina_weibo, "method 'onViewClicked'");
        weiboView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) {
            // A second unbind finds target null and throws instead of touching views that were
            // already released.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mIvBack = null;
            t.mTvCancel = null;
            t.mTvTitle = null;
            t.mSdvVideo = null;
            t.mIvSuccess = null;
            t.mTvDuration = null;
            t.mBtnCheckVideo = null;
            t.mBtnPublishAgain = null;
            t.mCoordinatorLayout = null;

            // Listeners are cleared before the view references are dropped, so none of the nine
            // views keeps pointing back at the activity through a click callback.
            cancelView.setOnClickListener(null);
            cancelView = null;
            checkVideoView.setOnClickListener(null);
            checkVideoView = null;
            publishAgainView.setOnClickListener(null);
            publishAgainView = null;
            videoView.setOnClickListener(null);
            videoView = null;
            wechatView.setOnClickListener(null);
            wechatView = null;
            wechatFriendView.setOnClickListener(null);
            wechatFriendView = null;
            qqView.setOnClickListener(null);
            qqView = null;
            qzoneView.setOnClickListener(null);
            qzoneView = null;
            weiboView.setOnClickListener(null);
            weiboView = null;

            // target is cleared last; a null target marks the bindings as released.
            this.target = null;
        }
    }
}
