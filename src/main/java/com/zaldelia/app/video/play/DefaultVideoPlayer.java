/*
 * Hands out PLVideoTextureView players, reusing returned views before inflating new ones, and
 * keeps a mute flag. obtainPlayerView takes a recycled view from the pool or builds a new one with
 * fixed playback options, and recyclePlayerView puts a view back for later reuse.
 */
package com.zaldelia.app.video.play;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.Config;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.LinkedList;

public class DefaultVideoPlayer implements VideoPlayer {

    private Context context;
    private LinkedList<PLVideoTextureView> playerPool;
    /**
     * Static, so every DefaultVideoPlayer instance reads and writes the same flag; setMuted only
     * records it and changes no view's volume here.
     */
    private static boolean muted;

    public DefaultVideoPlayer(Context context) {
        this.context = context;
        playerPool = new LinkedList<>();

    }

    private PLVideoTextureView createPlayerView()
    {
        PLVideoTextureView videoTextureView = (PLVideoTextureView) LayoutInflater.from(context).inflate(R.layout.view_video, null);
        // Options are applied only when a view is built, so a recycled view keeps these settings;
        // the timeout is 10 * 1000 = 10000 and the cache buffer duration ranges from 500 to 4000.
        AVOptions options = new AVOptions();

        options.setInteger("mediacodec", 2);
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("cache-buffer-duration", 500);
        options.setInteger("max-cache-buffer-duration", 4000);
        options.setInteger("video-data-callback", 1);
        options.setString("cache-dir", Config.VIDEO_STORAGE_DIR);
        videoTextureView.setAVOptions(options);
        videoTextureView.setDebugLoggingEnabled(false);
        videoTextureView.setLooping(true);
        videoTextureView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoTextureView.setVolume(1.0f, 1.0f);

        return videoTextureView;
    }

    @Override
    @NonNull
    public PLVideoTextureView obtainPlayerView() {
        // add appends at the tail and poll takes from the head, so views come back in the order
        // they were recycled.
        return playerPool.isEmpty() ? createPlayerView() : playerPool.poll();
    }

    @Override
    public void recyclePlayerView(PLVideoTextureView playerView) {
        playerPool.add(playerView);
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    @Override
    public void setMuted(boolean muted) {
        DefaultVideoPlayer.muted = muted;
    }
}
