package com.zaldelia.app.loadhelper.core.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldelia.app.loadhelper.adapter.RecyclerItemListener;
import com.zaldelia.app.loadhelper.core.LoadMoreListener;
import com.zaldelia.app.loadhelper.core.ViewFactory;

/**
 * RecyclerView with a RecyclerItemListener adapter: the footer goes in as the adapter's footer,
 * and load-more runs whenever the list shows its end (after a scroll or a layout), so a first page
 * too short to fill the screen loads the next one by itself.
 */
public class RecyclerStrategy implements LoadStrategy {

    @Override
    public boolean bind(View target, Object viewEntity, ViewFactory.LoadMoreView2 loadMoreView,
                        View.OnClickListener onClickLoadMoreListener) {
        final RecyclerView recyclerView = (RecyclerView) target;
        final RecyclerItemListener adapter = (RecyclerItemListener) viewEntity;
        loadMoreView.init(new ViewFactory.ViewProvider() {
            @Override
            public View getView() {
                return recyclerView;
            }

            @Override
            public void addFootView(View footView) {
                adapter.addFooterView(footView);
            }
        }, onClickLoadMoreListener);
        recyclerView.setAdapter(adapter);
        return true;
    }

    @Override
    public void setLoadMoreListener(View target, final LoadMoreListener listener) {
        ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.getChildCount() > 0 && !recyclerView.canScrollVertically(1)) {
                    listener.onLoadMore();
                }
            }
        });
    }
}
