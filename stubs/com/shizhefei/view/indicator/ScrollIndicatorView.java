/*
 * Keeps the tabs in an inner row that is rebuilt from the adapter on each data change. follow
 * records the pager's page and offset and from them sets each tab's selection, its colour and the
 * row's scroll; barLeft and dispatchDraw read those same fields to place and size the bar.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * Stand-in for the IndicatorView library's ScrollIndicatorView (not served): a scrolling row of
 * tabs. A tapped tab selects its page; as the pager moves, the tabs' colours, the bar under them
 * and the row's scroll follow it.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
    private final LinearLayout tabs;
    private OnTransitionTextListener transitionListener;
    private ColorBar scrollBar;
    private ViewPager viewPager;
    private IndicatorViewPager.IndicatorFragmentPagerAdapter adapter;
    private int position;
    private float offset;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
        follow(position, offset);
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager, IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        this.viewPager = viewPager;
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                showTabs();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float pageOffset, int pixels) {
                follow(page, pageOffset);
            }

            @Override
            public void onPageSelected(int page) {
                follow(page, 0);
            }
        });
        showTabs();
    }

    private void showTabs() {
        View[] views = new View[adapter.getCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = adapter.getViewForTab(i, i < tabs.getChildCount() ? tabs.getChildAt(i) : null, tabs);
        }
        tabs.removeAllViews();
        for (int i = 0; i < views.length; i++) {
            final int page = i;
            views[i].setOnClickListener(v -> viewPager.setCurrentItem(page));
            tabs.addView(views[i]);
        }
        follow(viewPager.getCurrentItem(), 0);
    }

    private void follow(int page, float pageOffset) {
        position = page;
        offset = pageOffset;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // With page 2 and offset 0.3, tab 2 gets 0.7, tab 3 gets 0.3 and the others 0, so only
            // tab 2 is selected.
            float selected = i == page ? 1 - pageOffset : i == page + 1 ? pageOffset : 0;
            tabs.getChildAt(i).setSelected(selected > 0.5f);
            if (transitionListener != null) {
                transitionListener.onTransition(tabs.getChildAt(i), selected);
            }
        }
        View tab = tabs.getChildAt(page);
        if (tab != null) {
            scrollTo((int) (barLeft(tab) + tab.getWidth() / 2f) - getWidth() / 2, 0);
        }
        invalidate();
    }

    /** The left of the bar's tab slot, moved toward the next tab by the pager's offset. */
    private float barLeft(View tab) {
        View next = tabs.getChildAt(position + 1);
        float left = tab.getLeft();
        if (next != null) {
            left += (next.getLeft() - left) * offset;
        }
        return tabs.getLeft() + left;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(position);
        if (scrollBar != null && tab != null) {
            View next = tabs.getChildAt(position + 1);
            int width = next == null ? tab.getWidth() : Math.round(tab.getWidth() + (next.getWidth() - tab.getWidth()) * offset);
            scrollBar.draw(canvas, barLeft(tab), width, getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        follow(position, offset);
    }
}
