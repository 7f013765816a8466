package android.support.v4.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPager that can page vertically (android:orientation="vertical" in the layout) and whose
 * swiping can be switched off with setScrollable(false). Vertical paging lays the pages out on top
 * of each other and feeds the pager touch events with x and y swapped.
 */
public class DirectionalViewPager extends ViewPager {

    private final boolean vertical;
    private boolean scrollable = true;

    public DirectionalViewPager(Context context) {
        this(context, null);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.orientation});
        vertical = a.getInt(0, LinearLayout.HORIZONTAL) == LinearLayout.VERTICAL;
        a.recycle();
        if (vertical) {
            setPageTransformer(true, new VerticalTransformer());
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        if (!vertical) {
            return super.onInterceptTouchEvent(ev);
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(vertical ? swapXY(ev) : ev);
    }

    /**
     * A vertical pager reports its paging as vertical scrolling, so an outer horizontal pager or a
     * pull-to-refresh parent sees the right direction.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return !vertical && super.canScrollHorizontally(direction);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return vertical ? super.canScrollHorizontally(direction) : super.canScrollVertically(direction);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    private static class VerticalTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Cancels the horizontal slide and moves the page by the same fraction vertically.
            page.setTranslationX(page.getWidth() * -position);
            page.setTranslationY(position * page.getHeight());
        }
    }
}
