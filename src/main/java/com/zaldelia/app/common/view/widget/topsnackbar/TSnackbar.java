/*
 * Shows a short text bar pinned to the top of a parent layout and removes it after a delay. make
 * walks up from the given view to choose the parent. The constructor builds a FrameLayout holding
 * one padded TextView, show adds it with top gravity and posts its own removal, and dismiss
 * removes it at once.
 */
package com.zaldelia.app.common.view.widget.topsnackbar;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldelia.app.R;

/**
 * Snackbar that drops in at the top of the screen. Like the support Snackbar it attaches to the
 * nearest CoordinatorLayout or the content frame above the given view, and the duration is
 * LENGTH_LONG (0, the one its callers pass) or milliseconds.
 */
public class TSnackbar {

    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        view = new FrameLayout(context);
        TextView textView = new TextView(context);
        // The text view carries the id snackbar_text, so it can be looked up inside getView().
        textView.setId(R.id.snackbar_text);
        textView.setText(text);
        // 16dp of padding at the sides and 12dp at top and bottom, converted with the display
        // density: at density 2 that is 32 and 24 pixels.
        textView.setPadding((int) (16 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
        view.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findSuitableParent(view), text, duration);
    }

    /**
     * Returns the first CoordinatorLayout or content frame found going up. Failing both, it
     * returns the last other FrameLayout passed, which is the highest one, or null when there is
     * none.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof CoordinatorLayout) {
                return (ViewGroup) view;
            }
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            // The walk stops at the root, whose parent is not a View.
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public View getView() {
        return view;
    }

    public void show() {
        ViewGroup.MarginLayoutParams params;
        // The params type has to match the parent: a CoordinatorLayout gets its own params to
        // carry the gravity, and the only other kind of parent, a FrameLayout, gets FrameLayout
        // params.
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP;
            params = lp;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        }
        parent.addView(view, params);
        // LENGTH_LONG maps to 2750 ms, and any other value is taken as milliseconds, so 1500 shows
        // the bar for 1.5 seconds.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, duration == LENGTH_LONG ? 2750 : duration);
    }

    public void dismiss() {
        // Removing a view that is not a child does nothing, so the posted removal after an earlier
        // dismiss has no effect.
        parent.removeView(view);
    }
}
