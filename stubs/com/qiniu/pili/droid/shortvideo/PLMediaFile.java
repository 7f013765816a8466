package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Stand-in for the Qiniu short-video SDK's PLMediaFile (not served; a media engine): what the
 * platform's MediaMetadataRetriever tells of a file. Values it doesn't tell are 0, and a frame it
 * doesn't give is null.
 */
public class PLMediaFile {
    private MediaMetadataRetriever retriever;

    public PLMediaFile(String path) {
        retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
        } catch (RuntimeException unreadable) {
            release();
        }
    }

    public synchronized long getDurationMs() {
        return metadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public synchronized int getVideoWidth() {
        return (int) metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public synchronized int getVideoHeight() {
        return (int) metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    /** The retriever counts all frames, so keyFrame changes nothing here. */
    public synchronized int getVideoFrameCount(boolean keyFrame) {
        return (int) metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
    }

    /** The frame at (or, with keyFrame, the key frame nearest to) timeMs, scaled to width x height. */
    public synchronized PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame, int width, int height) {
        if (retriever == null) {
            return null;
        }
        Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, keyFrame
                ? MediaMetadataRetriever.OPTION_CLOSEST_SYNC : MediaMetadataRetriever.OPTION_CLOSEST);
        if (frame == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        return new PLVideoFrame(frame, (int) metadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
    }

    public synchronized void release() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            retriever = null;
        }
    }

    private long metadata(int key) {
        String value = retriever == null ? null : retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
