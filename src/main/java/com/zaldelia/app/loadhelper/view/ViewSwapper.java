/*
 * Swaps a view in its parent for another view at the same child position, and can later put the
 * original back. The first setView call runs saveState to record the parent, the child index and
 * the layout params. Later calls reuse that record, so the slot stays fixed even while the
 * original view is detached. setLayoutRes inflates a layout and passes it to setView, and reset
 * passes the original view.
 */
package com.zaldelia.app.loadhelper.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description: 布局切换类
 */
public class ViewSwapper {
    private View view;
    private View currentView;
    private ViewGroup parent;
    private ViewGroup.LayoutParams originalParams;
    private ViewGroup.LayoutParams replacementParams;
    private int index;

    public ViewSwapper(View view) {
        this.view = view;
    }

    /**
     * 保存父控件的状态
     */
    private void saveState() {
        originalParams = view.getLayoutParams();
        if (view.getParent() != null) {
            parent = (ViewGroup) view.getParent();
        } else {
            // A view with no parent falls back to the window's content frame. If the view is not
            // among its children, index keeps its earlier value, which is 0 on first use.
            parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
        final int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            if (view == parent.getChildAt(index)) {
                this.index = index;
                break;
            }
        }
        currentView = view;
    }

    /**
     * 重置布局
     */
    public void reset() {
        setView(view);
    }

    public void setView(View view) {
        if (parent == null) {
            saveState();
        }
        currentView = view;
        // Swapping only happens when the slot holds a different view, so passing the view already
        // shown does nothing.
        if (parent.getChildAt(index) != view) {

            // Android rejects adding a child that still has a parent, so the new view is detached
            // from any other parent first.
            ViewGroup viewParent = (ViewGroup) view.getParent();
            if (viewParent != null) {
                viewParent.removeView(view);
            }
            // The slot's current occupant is removed and the new view goes in at the same index,
            // so the other children keep their order.
            parent.removeViewAt(index);
            // The original view always gets its saved params. Other views get replacementParams
            // only when that is set.
            if (view != this.view && replacementParams != null) {
                parent.addView(view, index, replacementParams);
            } else {
                parent.addView(view, index, originalParams);
            }
        }
    }

    /**
     * 设置布局
     */
    public void setLayoutRes(int layoutId) {
        setView(inflateLayout(layoutId));
    }

    /**
     * 将布局变为View
     */
    public View inflateLayout(int layoutId) {
        // With a null root the inflated view gets no parent-based params, so setView applies the
        // saved ones.
        return LayoutInflater.from(view.getContext())
                .inflate(layoutId, null);
    }

    /**
     * 获得Context
     */
    public Context getContext() {
        return view.getContext();
    }
}
