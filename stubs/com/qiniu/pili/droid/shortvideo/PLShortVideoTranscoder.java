package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/**
 * Stand-in for the Qiniu short-video SDK's PLShortVideoTranscoder (not served; a media engine):
 * transcode writes the output file from the input without re-encoding, on a thread, reporting to
 * the listener (see VideoFileWriter); size, bitrate, rotation and reversal stay as the input has them.
 */
public class PLShortVideoTranscoder {
    private final VideoFileWriter writer;

    public PLShortVideoTranscoder(Context context, String source, String destination) {
        writer = new VideoFileWriter(source, destination);
    }

    public void transcode(int width, int height, int bitrate, int rotateBy, boolean reverse,
                          PLVideoSaveListener listener) {
        writer.start(listener);
    }

    public void cancelTranscode() {
        writer.cancel();
    }
}
