/*
 * Adapts the fragment's shared video list to a load-more RecyclerView with a single content view
 * type. The holder kind is fixed when the adapter is built: publish rows or ordinary list rows.
 * The adapter is each holder's click listener and forwards taps to the fragment. It also tags
 * every row with its position so the fragment's spacing decoration can find the row's column.
 */
package com.zaldelia.app.video.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.app.R;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.ui.components.refresh.LoadMoreAdapter;

import java.util.List;

class VideoListAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> implements VideoItemViewHolder.ItemClickListener {

    private List<VideoDetailModel> videos;

    private AdapterItemClickListener listener;

    private boolean selectMode;
    private boolean publishMode;

    public VideoListAdapter(List<VideoDetailModel> videos, AdapterItemClickListener listener, boolean publishMode) {
        this.videos = videos;
        this.listener = listener;
        this.publishMode = publishMode;
    }

    /**
     * Reports selectMode, which the fragment's switch button toggles. The returned flag is passed
     * to every holder as its publish flag on the next bind.
     */
    public boolean hasFooter() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public interface AdapterItemClickListener {
        void onItemClick(View view, VideoDetailModel video);
    }

    /**
     * viewType is ignored; publishMode, set once in the constructor, alone picks the holder class.
     */
    public VideoItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        if (publishMode) {
            return new VideoPublishItemHolder(parent, this);
        } else {
            return new VideoListItemHolder(parent, this);
        }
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
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // selectMode becomes the holder's publish flag, so toggling it switches rows between the
        // product cover and the video cover.
        if (holder instanceof VideoItemViewHolder) {
            ((VideoItemViewHolder) holder).bind(videos.get(position), selectMode);
        }
        // The position tag is read by ItemSpacingDecoration in the fragment, and rows without it
        // get no spacing.
        holder.itemView.setTag(R.id.tag_list_item_position, position);
    }

    @Override
    public void onItemClick(View view, VideoDetailModel video) {
        // A null listener drops the tap; otherwise the holder's view and model pass through
        // unchanged.
        if (listener != null) {
            listener.onItemClick(view, video);
        }
    }

}
