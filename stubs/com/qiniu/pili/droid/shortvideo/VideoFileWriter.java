package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Part of the Qiniu short-video SDK stand-in (not served): writes the output file from the input
 * on a thread of its own, without re-encoding (a byte copy), and reports progress and the end to
 * the listener: 14 when input and output are one file, 13 when the platform can't open the input
 * as media, -1 (no SDK code; shown as unknown) when the input can't be read or the output written.
 */
class VideoFileWriter {
    private static final int ERROR_IO = -1;
    private static final int ERROR_NO_VIDEO_TRACK = 13;
    private static final int ERROR_SRC_DST_SAME_FILE_PATH = 14;

    private final File source;
    private final File destination;
    private volatile boolean canceled;

    VideoFileWriter(String source, String destination) {
        this.source = new File(source);
        this.destination = new File(destination);
    }

    void start(PLVideoSaveListener listener) {
        canceled = false;
        new Thread(() -> write(listener), "PLShortVideo").start();
    }

    void cancel() {
        canceled = true;
    }

    private void write(PLVideoSaveListener listener) {
        try {
            if (source.getCanonicalFile().equals(destination.getCanonicalFile())) {
                listener.onSaveVideoFailed(ERROR_SRC_DST_SAME_FILE_PATH);
                return;
            }
            if (!source.canRead()) {
                listener.onSaveVideoFailed(ERROR_IO);
                return;
            }
            if (!opensAsMedia(source.getPath())) {
                listener.onSaveVideoFailed(ERROR_NO_VIDEO_TRACK);
                return;
            }
            File parent = destination.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long total = source.length();
            long done = 0;
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; !canceled && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    listener.onProgressUpdate((float) done / total);
                }
            }
            if (canceled) {
                destination.delete();
                listener.onSaveVideoCanceled();
            } else {
                listener.onSaveVideoSuccess(destination.getPath());
            }
        } catch (IOException e) {
            destination.delete();
            listener.onSaveVideoFailed(ERROR_IO);
        }
    }

    private static boolean opensAsMedia(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
