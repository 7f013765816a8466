/*
 * Connects a VideoPublishActivity to its layout and later disconnects it. The constructor looks up
 * each bound view and stores it into the activity's fields, and it routes clicks on the back icon
 * and the publish button to onViewClicked. Those two clickable views are also kept here so that
 * unbind can remove their listeners. unbind may run once; a second call throws, because target is
 * already null.
 */
package com.zaldelia.app.video.publish;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class VideoPublishActivityUnbinder<T extends VideoPublishActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already released.
     */
    protected T target;

    private View    backView;
    private View    publishView;

    public VideoPublishActivityUnbinder(final T target, Finder finder, Object view) {
        this.target = target;

        // If the layout has no iv_back, findRequiredView fails with an error that includes this
        // description string, so every view listed here must exist in the layout.
        View      view1  = finder.findRequiredView(view, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
        target.mIvBack        = finder.castView(view1, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        backView        = view1;
        // ButterKnife's debouncing listener filters rapid repeated clicks before it forwards the
        // click to the activity's handler.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvCancel         = finder.findRequiredViewAsType(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        target.mTvTitle          = finder.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlTop            = finder.findRequiredViewAsType(view, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
        target.mCoordinatorLayout = finder.findRequiredViewAsType(view, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);

        View      view2 = finder.findRequiredView(view, R.id.btn_publish, "field 'mBtnPublish' and method 'onViewClicked'");
        target.mBtnPublish = finder.castView(view2, R.id.btn_publish, "field 'mBtnPublish'", Button.class);

        publishView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // A null target means unbind already ran, so a repeated release is reported rather than
        // ignored.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.mIvBack = null;
            t.mTvCancel = null;
            t.mTvTitle = null;

            t.mRlTop = null;
            t.mCoordinatorLayout = null;
            t.mBtnPublish = null;
            // Listeners are removed before the stored views are dropped, so the views stop
            // referring back to the activity through their click callbacks.
            backView.setOnClickListener(null);
            backView = null;
            publishView.setOnClickListener(null);
            publishView = null;

            this.target = null;
        }
    }
}
