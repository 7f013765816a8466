/*
 * Watches intercepted touches for a pull-up that passes the touch slop while the content view is
 * already at its bottom, then sets the loading flag and calls the load listener. The start
 * position is saved on ACTION_DOWN, so each ACTION_MOVE measures its distance from the start of
 * the gesture. Every event still goes on to SwipeRefreshLayout's own intercept, so pull-down
 * refresh keeps working beside it. Turning refresh off works through canChildScrollUp, not through
 * this touch path.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * SwipeRefreshLayout that also loads on a pull up: dragging up while its content can't scroll
 * further down calls the OnLoadListener once, until setLoading(false). Refresh and load are
 * switched on and off separately.
 */
public class UltraSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int touchSlop;
    private OnLoadListener onLoadListener;
    private boolean refreshEnabled = true;
    private boolean loadEnabled = true;
    /**
     * Set here when a load fires and cleared only by setLoading(false), so further pulls do
     * nothing while a load is outstanding.
     */
    private boolean loading;
    /**
     * Y of the last ACTION_DOWN. A move that arrives without a preceding down measures from the
     * previous gesture's start.
     */
    private float downY;

    public UltraSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public UltraSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setLoadEnabled(boolean loadEnabled) {
        this.loadEnabled = loadEnabled;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * With refresh off the content counts as scrollable upwards, so no pull-down starts.
     */
    @Override
    public boolean canChildScrollUp() {
        return !refreshEnabled || super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                View target = getTarget();
                // Positive means the finger moved up. For example, downY 800, current y 760 and
                // slop 24 give 40 > 24, and canScrollVertically(1) returning false means the
                // content can't scroll further down, so the load fires.
                if (loadEnabled && !loading && onLoadListener != null && downY - ev.getY() > touchSlop
                        && target != null && !target.canScrollVertically(1)) {
                    loading = true;
                    onLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        // Load detection never consumes the event; whether to intercept is left entirely to the
        // refresh logic.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns the first child that is not the refresh spinner (CircleImageView), which is the
     * content. It returns null when there is no other child, and then no load can fire.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof CircleImageView)) {
                return child;
            }
        }
        return null;
    }
}
