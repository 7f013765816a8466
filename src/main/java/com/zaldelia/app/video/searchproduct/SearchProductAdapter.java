/*
 * Feeds search results to the load-more list. It keeps one in-memory list of products, inflates a
 * SearchProductViewHolder per row with the activity as its click listener, and binds each row from
 * that list by position. The activity replaces the list for the first page and appends for later
 * pages, and both paths redraw the whole list.
 */
package com.zaldelia.app.video.searchproduct;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.app.R;
import com.zaldelia.app.common.view.viewholder.DefaultLoadMoreViewHolder;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.ui.components.refresh.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchProductAdapter extends LoadMoreAdapter {

    /**
     * Owned list; callers' lists are copied in, so later changes to them do not show here.
     */
    private List<ProductModel> products = new ArrayList<>();
    private SearchProductViewHolder.ProductClickListener listener;

    public SearchProductAdapter(SearchProductViewHolder.ProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        bindProductHolder((DefaultLoadMoreViewHolder) holder, position, payloads);
    }

    public DefaultLoadMoreViewHolder createProductHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_search_product_item, null);
        SearchProductViewHolder viewHolder = new SearchProductViewHolder(view);
        viewHolder.setListener(listener);
        return viewHolder;
    }

    @Override
    public int getContentCount() {
        return products.size();
    }

    @Override
    public int getContentViewType(int i) {
        return 0;
    }

    /**
     * Any holder that is not a SearchProductViewHolder is left unbound, and the payload list is
     * not read.
     */
    public void bindProductHolder(DefaultLoadMoreViewHolder contentHolder, int positionStart, @NonNull List<Object> list) {
        if (contentHolder != null && contentHolder instanceof SearchProductViewHolder) {
            ((SearchProductViewHolder) contentHolder).bind(products.get(positionStart));
        }
    }

    public void setProducts(List<ProductModel> products) {
        this.products.clear();
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    /**
     * products must not be null, since addAll throws NullPointerException on it.
     */
    public void appendProducts(List<ProductModel> products) {
        this.products.addAll(products);
        notifyDataSetChanged();
    }
}
