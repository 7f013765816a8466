package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the PLDroid player's PLVideoTextureView (not served; a device's decoder): it
 * plays nothing, but follows the path it is given. A readable path (a local file, or an http(s)
 * URL that answers within the "timeout" option) is prepared, with the duration, size and rotation
 * that MediaMetadataRetriever tells of a local file (else 0); an unreadable one goes to the error
 * listener with code -3. Started, the position runs with the clock (looping or stopping at the
 * duration); with the "video-data-callback" option the frame listener gets an empty frame with the
 * position every 40 ms.
 */
public class PLVideoTextureView extends FrameLayout {
    private static final int ERROR_IO = -3;
    private static final int INFO_ROTATION = 10001;
    private static final long FRAME_INTERVAL_MS = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frameTick = this::deliverFrame;
    private AVOptions options = new AVOptions();
    private boolean looping;
    private PLMediaPlayer.OnPreparedListener preparedListener;
    private PLMediaPlayer.OnInfoListener infoListener;
    private PLMediaPlayer.OnErrorListener errorListener;
    private PLMediaPlayer.OnVideoFrameListener frameListener;

    /** Counts the paths given, so that the answer for a path given up is dropped. */
    private int request;
    /** Set once prepared, null before and after stopPlayback. */
    private PLMediaPlayer player;
    private int width;
    private int height;
    private boolean playing;
    private long positionMs;
    private long startedAt;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setDebugLoggingEnabled(boolean enabled) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /** There is no sound to set. */
    public void setVolume(float left, float right) {
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoFrameListener(PLMediaPlayer.OnVideoFrameListener listener) {
        frameListener = listener;
    }

    /** Prepares asynchronously: a local path on the next turn of the main looper, a URL on a thread. */
    public void setVideoPath(String path) {
        stopPlayback();
        final int thisRequest = request;
        final long begin = SystemClock.uptimeMillis();
        final Uri uri = Uri.parse(path);
        final boolean local = uri.getScheme() == null || "file".equals(uri.getScheme());
        Runnable open = () -> {
            long[] info = new long[4];
            boolean readable = local ? readLocal(uri.getScheme() == null ? path : uri.getPath(), info) : answers(path);
            handler.post(() -> {
                if (thisRequest == request) {
                    opened(path, readable, info, (int) (SystemClock.uptimeMillis() - begin));
                }
            });
        };
        if (local) {
            open.run();
        } else {
            new Thread(open, "PLVideoTextureView").start();
        }
    }

    private void opened(String path, boolean readable, long[] info, int preparedTimeMs) {
        if (!readable) {
            if (errorListener != null) {
                errorListener.onError(new PLMediaPlayer(path, 0), ERROR_IO);
            }
            return;
        }
        player = new PLMediaPlayer(path, info[0]);
        width = (int) info[1];
        height = (int) info[2];
        if (preparedListener != null) {
            preparedListener.onPrepared(player, preparedTimeMs);
        }
        if (info[3] != 0 && infoListener != null && player != null) {
            infoListener.onInfo(player, INFO_ROTATION, (int) info[3]);
        }
    }

    /** Fills info with duration, width, height and rotation as far as the retriever tells them. */
    private static boolean readLocal(String file, long[] info) {
        if (!new File(file).canRead()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file);
            int[] keys = {MediaMetadataRetriever.METADATA_KEY_DURATION,
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                    MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION};
            for (int i = 0; i < keys.length; i++) {
                String value = retriever.extractMetadata(keys[i]);
                info[i] = value == null ? 0 : Long.parseLong(value.trim());
            }
        } catch (RuntimeException notMedia) {
            // readable, but the retriever tells nothing: the zeros stay
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    private boolean answers(String url) {
        int timeout = options.getInteger("timeout", 10 * 1000);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            try {
                return connection.getResponseCode() < 400;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }

    public void start() {
        if (player == null || playing) {
            return;
        }
        if (!looping && player.getDuration() > 0 && positionMs >= player.getDuration()) {
            positionMs = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (options.getInteger("video-data-callback", 0) == 1) {
            handler.post(frameTick);
        }
    }

    public void pause() {
        if (playing) {
            positionMs = position();
            playing = false;
            handler.removeCallbacks(frameTick);
        }
    }

    public void stopPlayback() {
        pause();
        request++;
        player = null;
        positionMs = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long ms) {
        positionMs = Math.max(0, ms);
        startedAt = SystemClock.uptimeMillis();
    }

    /** Nothing is drawn to turn: any right angle is taken. */
    public boolean setDisplayOrientation(int degrees) {
        return degrees % 90 == 0;
    }

    private long position() {
        long position = positionMs + (playing ? SystemClock.uptimeMillis() - startedAt : 0);
        long duration = player == null ? 0 : player.getDuration();
        if (duration <= 0) {
            return position;
        }
        return looping ? position % duration : Math.min(position, duration);
    }

    private void deliverFrame() {
        if (!playing) {
            return;
        }
        long position = position();
        if (frameListener != null) {
            frameListener.onVideoFrameAvailable(new byte[0], 0, width, height, 0, position);
        }
        if (!looping && player != null && player.getDuration() > 0 && position >= player.getDuration()) {
            pause();
        } else if (playing) {
            handler.postDelayed(frameTick, FRAME_INTERVAL_MS);
        }
    }
}
