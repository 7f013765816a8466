/*
 * Binds ReportOtherActivity's views and listeners in its constructor and undoes all of it in
 * unbind. Each required view is looked up by id in source and cast to its field type. The cancel
 * and done views get click listeners that call onViewClicked, and the reason field gets a
 * TextWatcher that forwards onTextChanged to onTextChange. The views and the watcher are kept so
 * unbind can detach exactly what was attached.
 */
package com.zaldelia.app.report;

import android.support.design.widget.CoordinatorLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zaldelia.app.R;

public class ReportOtherActivityUnbinder<T extends ReportOtherActivity> implements Unbinder {
    /**
     * Null after unbind, so a second unbind call finds null and throws.
     */
    protected T target;

    private View tvCancelView;
    private View tvDoneView;
    private View etReasonView;
    private TextWatcher textWatcher;

    public ReportOtherActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.mIvBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        // The raw view is fetched first because the click listener is attached to it. The
        // description names both the field and the method for lookup error messages.
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
        target.mTvCancel = finder.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        tvCancelView = view;
        // Cancel and done share the same handler; onViewClicked tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = finder.findRequiredView(source, R.id.tv_done, "field 'mTvDone' and method 'onViewClicked'");
        target.mTvDone = finder.castView(view, R.id.tv_done, "field 'mTvDone'", TextView.class);
        tvDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mCoordinatorLayout = finder.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        view = finder.findRequiredView(source, R.id.et_reason, "field 'mEtReason' and method 'onTextChange'");
        target.mEtReason = finder.castView(view, R.id.et_reason, "field 'mEtReason'", EditText.class);
        etReasonView = view;
        // Only onTextChanged is forwarded; the other two callbacks do nothing because the activity
        // handles just that event.
        textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onTextChange(s, start, before, count);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(textWatcher);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.mIvBack = null;
            target.mTvCancel = null;
            target.mTvTitle = null;
            target.mTvDone = null;
            target.mCoordinatorLayout = null;
            target.mEtReason = null;

            // Listeners are detached before their references are dropped, so the views no longer
            // call into the activity.
            this.tvCancelView.setOnClickListener(null);
            this.tvCancelView = null;
            this.tvDoneView.setOnClickListener(null);
            this.tvDoneView = null;
            ((TextView) this.etReasonView).removeTextChangedListener(this.textWatcher);
            this.textWatcher = null;
            this.etReasonView = null;

            // Clearing target last is what the null check above relies on to detect a repeat
            // unbind.
            this.target = null;
        }
    }

}
