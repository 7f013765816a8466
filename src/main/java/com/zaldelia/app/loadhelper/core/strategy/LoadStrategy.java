package com.zaldelia.app.loadhelper.core.strategy;

import android.view.View;

import com.zaldelia.app.loadhelper.core.LoadMoreListener;
import com.zaldelia.app.loadhelper.core.ViewFactory;

/**
 * How LoadHelper drives one kind of list view: bind gives the view its adapter (viewEntity) and
 * the load-more footer, and returns whether the footer was attached; setLoadMoreListener calls the
 * listener when the user reaches the end of the list.
 */
public interface LoadStrategy {
    boolean bind(View target, Object viewEntity, ViewFactory.LoadMoreView2 loadMoreView,
                 View.OnClickListener onClickLoadMoreListener);

    void setLoadMoreListener(View target, LoadMoreListener listener);
}
