/*
 * Feeds a RecyclerView one VideoMediaViewHolder per LocalVideoModel, and every holder gets the
 * same selection listener passed to the constructor. The adapter owns its list: setItems copies
 * entries into it and redraws every row.
 */
package com.zaldelia.app.video.media;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.app.R;
import com.zaldelia.app.data.model.LocalVideoModel;

import java.util.ArrayList;
import java.util.List;

public class VideoMediaAdapter extends RecyclerView.Adapter<VideoMediaViewHolder> {

    private List<LocalVideoModel> items;

    private VideoMediaViewHolder.OnVideoSelectedListener listener;

    public VideoMediaAdapter(VideoMediaViewHolder.OnVideoSelectedListener listener) {
        this.listener = listener;
        items = new ArrayList<>();
    }


    @Override
    public VideoMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View video = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_video_media_item, null);
        VideoMediaViewHolder holder = new VideoMediaViewHolder(video);
        holder.setListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoMediaViewHolder holder, int position) {
        if (holder != null) {
            holder.bindVideo(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the entries rather than keeping the caller's list, so later changes to that list are
     * not shown, and null clears all rows; for example, passing 3 items and then null leaves
     * getItemCount at 0.
     */
    public void setItems(List<LocalVideoModel> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
}
