package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/**
 * Stand-in for the Qiniu short-video SDK's PLShortVideoTrimmer (not served; a media engine):
 * trim writes the output file from the input without re-encoding, on a thread, reporting to the
 * listener (see VideoFileWriter). It can't cut a stream, so the output holds the whole input.
 */
public class PLShortVideoTrimmer {
    public enum TRIM_MODE {
        FAST
    }

    private final VideoFileWriter writer;

    public PLShortVideoTrimmer(Context context, String source, String destination) {
        writer = new VideoFileWriter(source, destination);
    }

    public void trim(long beginMs, long endMs, TRIM_MODE mode, PLVideoSaveListener listener) {
        writer.start(listener);
    }

    public void cancelTrim() {
        writer.cancel();
    }

    public void destroy() {
        writer.cancel();
    }
}
