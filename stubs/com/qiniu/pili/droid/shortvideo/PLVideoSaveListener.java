package com.qiniu.pili.droid.shortvideo;

/** Stand-in for the Qiniu short-video SDK's PLVideoSaveListener (not served): how a save ends. */
public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String outputFile);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    /** From 0 to 1. */
    void onProgressUpdate(float percentage);
}
