/*
 * Lays out a RecyclerView as the subclass's data rows followed by any added footer views. Each
 * position below getDataItemCount() is a data row, handled by the abstract create and bind
 * methods. Each position at or past it maps to a footer through its view type, and the adapter
 * builds that footer's holder itself. Clicks on data rows go to the single OnItemClickListener
 * with the row's current adapter position. That position equals the data index because data rows
 * come first.
 */
package com.zaldelia.app.loadhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of data rows followed by footer views (LoadHelper's load-more footer among
 * them). Subclasses supply the data rows; positions given to them and to the click listener are
 * data indexes.
 */
public abstract class RecyclerItemListener extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecyclerItemListener l, RecyclerView.ViewHolder vh, int position);
    }

    /**
     * Footer n has view type TYPE_FOOTER + n; data rows have type 0.
     */
    private static final int TYPE_FOOTER = 1024;

    private final List<View> footerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Always called with viewType 0, since getItemViewType gives data rows no other type.
     */
    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getDataItemCount();

    /**
     * Refreshes the whole list so the new footer shows at the end.
     */
    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * The position is passed straight through, which works because a data index equals its adapter
     * position.
     */
    public void notifyDataItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return getDataItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 data rows and 2 footers, positions 5 and 6 give footers 0 and 1, so
        // types 1024 and 1025; position 3 gives -2 and so type 0.
        int footer = position - getDataItemCount();
        return footer >= 0 ? TYPE_FOOTER + footer : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < TYPE_FOOTER) {
            return onCreateItemViewHolder(parent, viewType);
        }
        // A View can have only one parent, so a footer still attached from an earlier holder is
        // detached first; adding it again while attached would throw.
        View footer = footerViews.get(viewType - TYPE_FOOTER);
        if (footer.getParent() != null) {
            ((ViewGroup) footer.getParent()).removeView(footer);
        }
        // Gives the footer full width and its own height when it came without layout params.
        if (footer.getLayoutParams() == null) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footers need no binding and get no click listener.
        if (position >= getDataItemCount()) {
            return;
        }
        onBindItemViewHolder(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so inserts or removals
                // since then do not report a stale index. NO_POSITION means the row is gone or not
                // yet laid out.
                int index = holder.getAdapterPosition();
                if (onItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(RecyclerItemListener.this, holder, index);
                }
            }
        });
    }
}
