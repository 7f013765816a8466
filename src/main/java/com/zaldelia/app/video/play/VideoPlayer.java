/*
 * Pool contract for player views: obtain one, return it when finished, and read or set a mute
 * flag.
 */
package com.zaldelia.app.video.play;

import android.support.annotation.NonNull;

import com.pili.pldroid.player.widget.PLVideoTextureView;

public interface VideoPlayer {

    @NonNull
    PLVideoTextureView obtainPlayerView();

    void recyclePlayerView(PLVideoTextureView playerView);

    boolean isMuted();

    void setMuted(boolean muted);
}
