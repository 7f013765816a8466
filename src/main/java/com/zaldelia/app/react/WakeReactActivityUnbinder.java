/*
 * Connects a WakeReactActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes clicks on the back icon and retry button to
 * onViewClicked. unbind reverses this by clearing those fields and click listeners, and it may be
 * called only once.
 */
package com.zaldelia.app.react;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class WakeReactActivityUnbinder<T extends WakeReactActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove the click listener installed here.
     */
    private View backView;

    private View retryView;

    public WakeReactActivityUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        // The field name is passed so that findRequiredViewAsType can report which field failed
        // when a view is missing or has the wrong type.
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRlTop = finder.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
        target.mProgressbar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
        target.mFailLayout = finder.findRequiredViewAsType(source, R.id.fail_layout, "field 'mFailLayout'", LinearLayout.class);
        target.mReactLayout = finder.findRequiredViewAsType(source, R.id.fl_react, "field 'mReactLayout'", FrameLayout.class);
        target.mLlRoot = finder.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        backView = finder.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        // DebouncingOnClickListener filters out rapid repeated clicks before forwarding them to
        // onViewClicked.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        retryView = finder.findRequiredView(source, R.id.retry_button, "method 'onViewClicked'");
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, because the last step below clears
        // it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity's view fields are null, which is why onSuccess() and onFailure()
        // check mProgressbar for null.
        target.mTvTitle = null;
        target.mRlTop = null;
        target.mProgressbar = null;
        target.mFailLayout = null;
        target.mReactLayout = null;
        target.mLlRoot = null;

        backView.setOnClickListener(null);
        backView = null;
        retryView.setOnClickListener(null);
        retryView = null;

        this.target = null;
    }
}
