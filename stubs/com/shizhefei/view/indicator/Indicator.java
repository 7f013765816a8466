package com.shizhefei.view.indicator;

import android.support.v4.view.ViewPager;

import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/** Stand-in for the IndicatorView library's Indicator (not served): a row of tabs over a pager. */
public interface Indicator {
    void setOnTransitionListener(OnTransitionTextListener listener);

    void setScrollBar(ColorBar scrollBar);

    /**
     * Shows one tab per page from the adapter's getViewForTab (again on each data change), selects
     * the page of a tapped tab and follows the pager's scrolling.
     */
    void setViewPager(ViewPager viewPager, IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);
}
