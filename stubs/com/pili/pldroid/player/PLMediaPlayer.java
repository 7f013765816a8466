package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player's PLMediaPlayer (not served): the opened source that
 * {@link com.pili.pldroid.player.widget.PLVideoTextureView} hands to its listeners, with the
 * listener interfaces.
 */
public class PLMediaPlayer {
    private final String dataSource;
    private final long duration;

    public PLMediaPlayer(String dataSource, long duration) {
        this.dataSource = dataSource;
        this.duration = duration;
    }

    public String getDataSource() {
        return dataSource;
    }

    /** In milliseconds; 0 when the source doesn't tell. */
    public long getDuration() {
        return duration;
    }

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer player, int preparedTimeMs);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer player, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer player, int errorCode);
    }

    public interface OnVideoFrameListener {
        void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long timestampMs);
    }
}
