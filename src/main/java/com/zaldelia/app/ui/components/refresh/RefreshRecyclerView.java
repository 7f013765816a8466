/*
 * Wraps a RecyclerView, inflated into this SwipeRefreshLayout, with pull-to-refresh and
 * adapter-driven load-more. A pull calls onRefresh, which forwards to the OnLoadMoreListener given
 * to setOnRefreshListener; the same listener is handed to the LoadMoreAdapter, and an adapter data
 * observer stops the spinner when the data changes. A scroll listener estimates the list's
 * absolute vertical offset from cached per-position item heights and reports it to
 * ScrollCallbacks, together with whether a touch began since the last report. Several other public
 * methods pass straight through to the inner RecyclerView.
 */
package com.zaldelia.app.ui.components.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zaldelia.app.ui.components.R;
import com.xiaoenai.library.log.core.Logger;

/**
 * 下拉刷新 ---- 上拉加载 RecyclerView
 */
public class RefreshRecyclerView extends SwipeRefreshLayout implements
        SwipeRefreshLayout.OnRefreshListener {

    /* SwipeRefreshLayout 监听*/
    public interface OnLoadMoreListener extends SwipeRefreshLayout.OnRefreshListener {
        /**
         * Extends the pull callback with a load-more call, so one object receives both.
         */
        void onLoadMore();
    }

    private RecyclerView recyclerView = null;
    private LoadMoreAdapter adapter = null;
    /**
     * Receives pull-to-refresh and load-more; while null, a pull does nothing here.
     */
    private OnLoadMoreListener loadMoreListener = null;
    protected RecyclerView.OnScrollListener scrollListener;
    /* 滚动监听*/
    private ScrollCallbacks scrollCallbacks;
    /**
     * Set on ACTION_DOWN while callbacks are registered and cleared right after the next scroll
     * report, so only the first report after a touch carries true.
     */
    private boolean userTouching;
    /**
     * Adapter position of the first child at the previous scroll report.
     */
    private int lastFirstPosition;
    /**
     * Summed heights of the items above lastFirstPosition, updated by deltas on each scroll.
     */
    private int totalScrollOffset;
    private int currentScrollY;
    /**
     * Adapter position to last known item height; a missing key reads as 0.
     */
    private SparseIntArray heightCache = new SparseIntArray();
    /**
     * Height of the first visible item at the last report, added when that item leaves the top; -1
     * until first set.
     */
    private int itemHeight = -1;


    public RefreshRecyclerView(Context context) {
        super(context);
        scrollCallbacks = null;
        initView(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollCallbacks = null;
        initView(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attr, int defStyle) {
        // defStyle is not passed on; the two-argument parent constructor is used.
        super(context, attr);
        scrollCallbacks = null;
        initView(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    private void initView(Context context) {
        View root = null;
        // Inflating with this as root attaches the layout's views to this layout.
        root = LayoutInflater.from(context).inflate(R.layout.layout_recycler_view, this);
        recyclerView = root.findViewById(R.id.recycler_view);
        // Resolves to the parent's OnRefreshListener overload, since this class is not an
        // OnLoadMoreListener, so pulls reach onRefresh below.
        setOnRefreshListener(this);
        setColorSchemeResources(android.R.color.black, android.R.color.black,
                android.R.color.black);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                super.onScrollStateChanged(recyclerView, state);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Without callbacks nothing is cached or tracked.
                if (scrollCallbacks == null)
                    return;
                // getChildCount here counts this layout's own children, not the list's.
                if (getChildCount() > 0) {
                    int firstPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
                    int lastPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                    // i walks the attached child views and j the adapter positions, assuming the
                    // children sit at consecutive positions from firstPosition.
                    for (int i = 0, j = firstPosition; j <= lastPosition; i++, j++) {
                        try {
                            View item = recyclerView.getChildAt(i);
                            int height;
                            // Read as (cached and unchanged) or child missing. Either case keeps
                            // the cached height (0 when none); otherwise the current height is
                            // stored.
                            if (heightCache.indexOfKey(j) >= 0
                                    && (item == null || item.getHeight() == heightCache.get(j))
                                    || item == null) {
                                height = heightCache.get(j);
                            } else {
                                height = item.getHeight();
                            }
                            // Every visible position gets an entry, 0 when neither a cached value
                            // nor a view exists.
                            heightCache.put(j, height);
                        } catch (NullPointerException e) {
                            ThrowableExtension.printStackTrace(e);
                            // On a null pointer the stack trace is printed and caching stops for
                            // this pass.
                            break;
                        }
                    }

                    View c = recyclerView.getChildAt(0);
                    if (c != null) {
                        // Scrolling down: with lastFirstPosition 2 and firstPosition 5, the loop
                        // adds the heights of positions 4 and 3 and itemHeight adds position 2's,
                        // so the offset grows by the three items that left the top.
                        if (lastFirstPosition < firstPosition) {
                            int scrollHeight = 0;
                            // When exactly one item left, the loop is skipped and itemHeight alone
                            // covers it.
                            if (firstPosition - lastFirstPosition != 1) {
                                for (int j = firstPosition - 1; j > lastFirstPosition; j--) {
                                    if (heightCache.indexOfKey(j) >= 0) {
                                        scrollHeight += heightCache.get(j);
                                    } else {
                                        // Uncached positions are estimated with the current first
                                        // child's height.
                                        scrollHeight += c.getHeight();
                                    }
                                }
                            }

                            totalScrollOffset += scrollHeight + itemHeight;
                            itemHeight = c.getHeight();
                        } else if (firstPosition < lastFirstPosition) {
                            int scrollHeight = 0;
                            if (lastFirstPosition - firstPosition != 1) {
                                for (int j = lastFirstPosition - 1; j > firstPosition; j--) {
                                    if (heightCache.indexOfKey(j) >= 0) {
                                        scrollHeight += heightCache.get(j);
                                    } else {
                                        scrollHeight += c.getHeight();
                                    }
                                }
                            }
                            // Scrolling up removes the positions between the two first positions
                            // plus the new first child's own height; going from 5 to 2 removes
                            // positions 4, 3 and 2.
                            totalScrollOffset -= scrollHeight + c.getHeight();
                            itemHeight = c.getHeight();
                        } else if (firstPosition == 0) {
                            itemHeight = c.getHeight();
                            totalScrollOffset = 0;
                        }

                        if (itemHeight < 0) {
                            itemHeight = 0;
                        }

                        // getTop is negative once the first child is partly scrolled off, so
                        // subtracting it adds the hidden part; an offset of 300 and a top of -40
                        // give 340.
                        currentScrollY = totalScrollOffset - c.getTop();
                        lastFirstPosition = firstPosition;
                        if (scrollCallbacks != null) {
                            scrollCallbacks.onScroll(currentScrollY, userTouching);
                        }
                        if (userTouching) {
                            userTouching = false;
                        }
                    }


                }

            }
        });
    }

    public void setScrollViewCallbacks(ScrollCallbacks listener) {
        scrollCallbacks = listener;
    }

    public void setAdapter(final LoadMoreAdapter adapter) {
        this.adapter = adapter;
        this.recyclerView.setAdapter(adapter);

        // The listener known now is passed on; a later setOnRefreshListener updates the adapter as
        // well.
        this.adapter.setOnLoadMoreListener(loadMoreListener);
        // Load-more starts disabled until enableLoadMore is called.
        adapter.disableLoadMore();
        Logger.log("setAdapter");
        // Stops any spinner left over from before the adapter was set.
        setRefreshing(false);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                Logger.log("onChanged");
                // A full change ends refreshing only when the adapter reports content, so an empty
                // reload keeps the spinner running.
                if (RefreshRecyclerView.this.adapter != null && RefreshRecyclerView.this.adapter.getContentCount() > 0) {
                    finishRefresh();
                }
            }

            // Every ranged change, insert, removal or move ends refreshing unconditionally.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                Logger.log("onItemRangeChanged positionStart = {} itemCount = {}", positionStart, itemCount);
                finishRefresh();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                Logger.log("onItemRangeChanged positionStart = {} itemCount = {} payload = {}", positionStart, itemCount, payload);
                finishRefresh();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                Logger.log("onItemRangeInserted, positionStart = {} itemCount = {}", positionStart, itemCount);
                finishRefresh();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                Logger.log("positionStart, itemCount = {} itemCount = {}", positionStart, itemCount);
                finishRefresh();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                Logger.log("onItemRangeMoved");
                finishRefresh();
            }

            private void finishRefresh() {
                Logger.log("update");
                RefreshRecyclerView.this.setRefreshing(false);
            }
        });

    }

    public LoadMoreAdapter getAdapter() {
        return adapter;
    }


    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);

    }

    public void enableLoadMore() {
        Logger.log("enableLoadmore");
        if (adapter != null) {
            adapter.enableLoadMore();
            // The current listener is sent again along with enabling.
            adapter.setOnLoadMoreListener(loadMoreListener);
        }
    }

    /**
     * showNoMoreView and hideNoMoreView toggle the adapter footer; both do nothing before an
     * adapter is set.
     */
    public void showNoMoreView() {
        Logger.log("enableNoMoreView");
        if (adapter != null) {
            adapter.setFooterVisible(true);
        }
    }


    public void hideNoMoreView() {
        Logger.log("enableNoMoreView");
        if (adapter != null) {
            adapter.setFooterVisible(false);
        }
    }

    /**
     * Ignored when no adapter is set yet, and not remembered for a later one.
     */
    public void setAutoLoadThreshold(int threshold) {
        if (adapter != null) {
            adapter.setAutoLoadThreshold(threshold);
        }
    }


    public void disableLoadMore() {
        Logger.log("disenableLoadmore");
        recyclerView.removeOnScrollListener(scrollListener);
        if (adapter != null) {
            adapter.disableLoadMore();
            // The full change redraws the list in its load-more state and also reaches the
            // observer above, which may end refreshing.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    final public void onRefresh() {
        if (loadMoreListener != null) {
            loadMoreListener.onRefresh();
        }
    }

    /**
     * Overloads the parent's setter with the narrower type and only stores the listener; the
     * parent keeps this view as its own listener.
     */
    public void setOnRefreshListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (adapter != null) {
            adapter.setOnLoadMoreListener(loadMoreListener);
        }
    }

    public void scrollToPosition(int position) {
        if (recyclerView == null) {
            return;
        }

        // A LinearLayoutManager gets offset 0 so the item lines up with the top; other managers
        // use the RecyclerView's default scroll.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public void setRecyclerListener(RecyclerView.RecyclerListener listener) {
        if (recyclerView != null) {
            recyclerView.setRecyclerListener(listener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Touches are only tracked while callbacks are registered; the event still goes to the
        // parent's interception logic.
        if (scrollCallbacks != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    userTouching = true;
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public int getFirstVisiblePosition() {
        // Requires a LinearLayoutManager; with any other manager the cast throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return recyclerView.getItemAnimator();
    }
}
