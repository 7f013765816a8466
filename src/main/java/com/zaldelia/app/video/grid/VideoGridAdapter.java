/*
 * Adapts a shared list of video details to grid cells on top of the load-more base adapter. It
 * uses a single content view type and relays each cell's click from its holder to the item
 * listener.
 */
package com.zaldelia.app.video.grid;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.app.R;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.ui.components.refresh.LoadMoreAdapter;

import java.util.List;

class VideoGridAdapter extends LoadMoreAdapter implements VideoGridViewHolder.VideoClickListener {

    /**
     * The same list the caller owns, read directly rather than copied, so the caller changes it in
     * place and then notifies the adapter.
     */
    private List<VideoDetailModel> videos;
    private ItemClickListener listener;

    interface ItemClickListener {
        void onItemClick(View v, VideoDetailModel video);
    }

    VideoGridAdapter(List<VideoDetailModel> videos, ItemClickListener listener) {
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int contentViewType) {
        return new VideoGridViewHolder(parent, this);
    }

    @Override
    public int getContentCount() {
        return videos.size();
    }

    @Override
    public int getContentViewType(int position) {
        return 0;
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (holder instanceof VideoGridViewHolder) {
            ((VideoGridViewHolder) holder).bind(videos.get(position));
            // The grid's item decoration reads this position tag to choose spacing; holders that
            // are not grid cells get no tag and so no spacing.
            holder.itemView.setTag(R.id.tag_list_item_position, position);
        }
    }

    @Override
    public void onItemClick(View v, VideoDetailModel video) {
        // With a null listener, clicks do nothing.
        if (listener != null) {
            listener.onItemClick(v, video);
        }
    }
}
