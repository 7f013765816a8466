/*
 * Swaps the content of a wrapped view among loading, failed and empty layouts through a
 * ViewSwapper, and shows a snackbar for failures that should not replace the content. init must
 * run first, because every other method uses helper, rootView or context. The failed state and an
 * inflated empty layout take the refresh listener, so a tap on them retries. restore hands the
 * original content back to the swapper.
 */
package com.zaldelia.app.common.view.load;

import android.content.Context;
import android.view.View;

import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.loadhelper.core.ViewFactory;
import com.zaldelia.app.loadhelper.view.ViewSwapper;

public class LoadView implements ViewFactory.LoadView2 {

    private View rootView;
    protected Context context;

    /**
     * -1 means no empty layout was given; showEmpty then shows a blank view.
     */
    protected int emptyLayoutId = -1;
    protected ViewSwapper helper;
    protected View.OnClickListener onClickRefreshListener;

    public LoadView() {
    }

    public LoadView(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    @Override
    public void init(View view, View.OnClickListener onClickRefreshListener) {
        // The window's root view is kept so the snackbar attaches to the whole screen rather than
        // to the swapped view.
        rootView = view.getRootView();
        context = view.getContext().getApplicationContext();
        this.onClickRefreshListener = onClickRefreshListener;
        helper = new ViewSwapper(view);
    }

    @Override
    public void restore() {
        helper.reset();
    }

    @Override
    public void showLoading() {
        View loading_ing = helper.inflateLayout(R.layout.view_load_ing);
        helper.setView(loading_ing);
    }

    @Override
    public void tipFail(Exception e) {
        // The message is always the generic unknown-error string, whatever exception is passed.
        TSnackBarUtils.showError(rootView, context.getString(R.string.unknown_error),
            0);
    }

    @Override
    public void showFail(Exception e) {
        View loading_fail = helper.inflateLayout(R.layout.view_load_fail);
        helper.setView(loading_fail);
        loading_fail.setOnClickListener(onClickRefreshListener);
    }

    @Override
    public void showEmpty() {
        if (emptyLayoutId == -1) {
            // Without a layout id a plain View leaves the area blank, and there is nothing to tap
            // for a retry.
            helper.setView(new View(helper.getContext()));
        } else {
            View loading_empty = helper.inflateLayout(emptyLayoutId);
            loading_empty.setOnClickListener(onClickRefreshListener);
            helper.setView(loading_empty);
        }
    }
}
