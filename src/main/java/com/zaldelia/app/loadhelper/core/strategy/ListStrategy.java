/*
 * Hooks a ListView into load-more. bind sets up the footer through a provider over the ListView
 * and then installs the adapter. setLoadMoreListener watches scrolling to call onLoadMore.
 */
package com.zaldelia.app.loadhelper.core.strategy;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaldelia.app.loadhelper.core.LoadMoreListener;
import com.zaldelia.app.loadhelper.core.ViewFactory;

/**
 * ListView: the footer goes in as a list footer view, and load-more runs when the last row shows.
 */
public class ListStrategy implements LoadStrategy {

    @Override
    public boolean bind(View target, Object viewEntity, ViewFactory.LoadMoreView2 loadMoreView,
                        View.OnClickListener onClickLoadMoreListener) {
        // Throws ClassCastException unless target is a ListView and viewEntity is a ListAdapter.
        final ListView listView = (ListView) target;
        // init runs before setAdapter, so a footer it adds at once lands before the adapter is
        // set, which ListView requires before Android 4.4.
        loadMoreView.init(new ViewFactory.ViewProvider() {
            @Override
            public View getView() {
                return listView;
            }

            @Override
            public void addFootView(View footView) {
                listView.addFooterView(footView);
            }
        }, onClickLoadMoreListener);
        listView.setAdapter((ListAdapter) viewEntity);
        return true;
    }

    @Override
    public void setLoadMoreListener(View target, final LoadMoreListener listener) {
        ((ListView) target).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback while the last row (the footer included) is
                // visible, not just once. For example, first 8, visible 3 and total 11 gives 11 >=
                // 11. An empty list never fires.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    listener.onLoadMore();
                }
            }
        });
    }
}
