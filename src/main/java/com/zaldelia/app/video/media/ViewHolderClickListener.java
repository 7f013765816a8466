/*
 * Routes clicks to VideoMediaViewHolder.onItemClick on the holder given at construction, and keeps
 * no other state.
 */
package com.zaldelia.app.video.media;

import android.view.View;

final class ViewHolderClickListener implements View.OnClickListener {

        private final VideoMediaViewHolder holder;

        ViewHolderClickListener(VideoMediaViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.onItemClick(v);
        }
    }
