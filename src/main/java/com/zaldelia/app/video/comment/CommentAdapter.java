/*
 * Feeds comment rows into a load-more list: every content row is a CommentViewHolder bound from
 * the list handed in, and row events pass back through this adapter to one listener. The list is
 * held by reference, so the owner changes it and then calls notifyDataSetChanged instead of
 * handing over new data.
 */
package com.zaldelia.app.video.comment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.app.data.model.CommentModel;
import com.zaldelia.app.ui.components.refresh.LoadMoreAdapter;

import java.util.List;

/**
 * 评论列表适配器
 */

class CommentAdapter extends LoadMoreAdapter implements CommentViewHolder.CommentItemListener {

    private List<CommentModel> comments;
    private CommentAdapterListener listener;
    /**
     * Passed to every bind, where the holder marks rows whose author matches it; null until
     * setUserToken is called.
     */
    private String userToken;

    CommentAdapter(List<CommentModel> comments, CommentAdapterListener listener) {
        this.comments = comments;
        this.listener = listener;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(parent, this);
    }

    @Override
    public int getContentCount() {
        return comments.size();
    }

    @Override
    public int getContentViewType(int position) {
        // Only one row type exists, so 0 is returned for every position.
        return 0;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (holder instanceof CommentViewHolder) {
            ((CommentViewHolder) holder).bind(comments.get(position), userToken);
        }
    }

    @Override
    public void onItemClick(View view, CommentModel comment) {
        // Each forwarder drops the event when no listener was supplied.
        if (listener != null) {
            listener.onItemClick(view, comment);
        }
    }

    @Override
    public void onItemLongClick(View view, CommentModel comment) {
        if (listener != null) {
            listener.onItemLongClick(view, comment);
        }
    }

    @Override
    public void onAvatarClick(View parent, View view, CommentModel comment) {
        if (listener != null) {
            listener.onAvatarClick(parent, view, comment);
        }
    }

    interface CommentAdapterListener {
        void onItemClick(View view, CommentModel comment);

        void onAvatarClick(View parent, View view, CommentModel comment);

        void onItemLongClick(View view, CommentModel comment);
    }
}
