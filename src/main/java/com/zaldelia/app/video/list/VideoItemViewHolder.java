/*
 * Common base for the video grid's row holders: each subclass fills its views in bind and reports
 * taps through ItemClickListener to its creator.
 */
package com.zaldelia.app.video.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaldelia.app.data.model.VideoDetailModel;

abstract class VideoItemViewHolder extends RecyclerView.ViewHolder {

    public VideoItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(VideoDetailModel video, boolean publishMode);

    public interface ItemClickListener {
        void onItemClick(View view, VideoDetailModel video);
    }
}
