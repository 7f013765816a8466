/*
 * Wraps a subclass's content rows in a RecyclerView adapter that can add one header row at the top
 * and one trailing row, which is either a load-more indicator or a footer. getItemCount,
 * getItemViewType and onBindViewHolder share the same layout rule, so subclasses only ever see
 * content positions with the header offset removed. When a bound row lies within autoLoadThreshold
 * of the end, the load-more listener fires once. Further requests are held back until
 * enableLoadMore is called again.
 */
package com.zaldelia.app.ui.components.refresh;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.xiaoenai.library.log.core.Logger;

import java.util.List;

public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The special rows reuse these single pre-built holders; onCreateViewHolder hands them out
     * instead of inflating new views.
     */
    protected VH loadMoreHolder = null;
    protected VH footerHolder = null;
    protected VH headerHolder = null;
    protected boolean headerEnabled = false;
    protected boolean loadMoreEnabled = false;
    private boolean footerShown = false;
    private int pageSize = 20;
    /**
     * How close to the last adapter position a bind must be to trigger load-more; 1 means only the
     * last row.
     */
    private int autoLoadThreshold = 1;
    /**
     * Set after the listener fires and cleared only by enableLoadMore, so one load-more request
     * goes out per enable.
     */
    private boolean loadingMore = false;
    private RefreshRecyclerView.OnLoadMoreListener loadMoreListener;

    // view types: 273 load more, 274 footer, 272 header
    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 273 ? loadMoreHolder :
                viewType == 274 ? footerHolder :
                        viewType == 272 ? headerHolder :
                                createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        // Example with a header, 10 content items and load-more on: getItemCount is 12, position 0
        // is the header, 11 is the load-more row, and position 5 binds content position 4.
        if ((position == 0 && hasHeader()) || ((getItemCount() - 1 == position) && (hasLoadMore() || hasFooter()))) {
            // header, load-more or footer row: nothing to bind
        } else {
            int contentPosition = position;
            if (hasHeader()) {
                contentPosition--;
            }
            bindContentViewHolder(holder, contentPosition, payloads);
        }
        // The check uses the adapter position, header included, to match getItemCount.
        checkLoadMore(position);
    }

    private void checkLoadMore(int position) {
        // With the default threshold 1 and 12 rows, only position 11 gives 12 - 11 = 1 and fires.
        // hasLoadMore is false for an empty list, so no request is made then.
        if (loadMoreListener != null && hasLoadMore() && (getItemCount() - position) <= autoLoadThreshold && !loadingMore) {
            Logger.log("onLoadMore position = {} mAutoLoadThreshold = {}", position, autoLoadThreshold);
            loadMoreListener.onLoadMore();
            loadingMore = true;
        }
    }

    public void setAutoLoadThreshold(int threshold) {
        this.autoLoadThreshold = threshold;
    }

    public abstract VH createContentViewHolder(ViewGroup parent, int viewType);

    public abstract void bindContentViewHolder(VH holder, int position, @NonNull List<Object> payloads);

    @Override
    public final int getItemCount() {
        int count = getContentCount();
        if (hasHeader()) {
            count++;
        }
        // Load-more and footer share one trailing slot, so only one extra row is added even when
        // both are active.
        if (hasLoadMore() || hasFooter()) {
            count++;
        }
        return count;
    }

    public abstract int getContentCount();

    private boolean hasFooter() {
        return footerHolder != null && footerShown;
    }

    @Override
    public final int getItemViewType(int position) {
        // When both load-more and footer are active, the trailing row is load-more (273). The
        // footer (274) appears only once load-more is off or there is no content.
        return getItemCount() - 1 == position && (hasLoadMore() || hasFooter()) ? (hasLoadMore() ? 273 : 274) :
                position == 0 && hasHeader() ? 272 :
                        getContentViewType(hasHeader() ? position - 1 : position);
    }

    public abstract int getContentViewType(int position);

    public final void setLoadMoreHolder(VH loadMoreHolder) {
        this.loadMoreHolder = loadMoreHolder;
        loadMoreEnabled = true;
    }

    public void setFooterHolder(VH footerHolder) {
        this.footerHolder = footerHolder;
    }

    public void setFooterVisible(boolean visible) {
        footerShown = visible;
        // The row count may change, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return headerEnabled && headerHolder != null;
    }

    boolean hasLoadMore() {
        // Requires at least one content item, so an empty list shows no load-more row.
        return loadMoreEnabled && loadMoreHolder != null && getContentCount() > 0;
    }

    public void setOnLoadMoreListener(RefreshRecyclerView.OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public final void enableLoadMore() {
        loadMoreEnabled = true;
        loadingMore = false;
    }

    /**
     * Leaves loadingMore as it is; only enableLoadMore clears it.
     */
    public final void disableLoadMore() {
        loadMoreEnabled = false;
    }
}
