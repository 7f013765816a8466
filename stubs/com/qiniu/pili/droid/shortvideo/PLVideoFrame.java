package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;

/** Stand-in for the Qiniu short-video SDK's PLVideoFrame (not served): one frame and its rotation. */
public class PLVideoFrame {
    private final Bitmap bitmap;
    private final int rotation;

    PLVideoFrame(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }

    /** In degrees, as the file asks the frame to be shown. */
    public int getRotation() {
        return rotation;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }
}
