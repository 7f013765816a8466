/*
 * Callback for upload progress, given the bytes written so far and the total request length.
 */
package com.zaldelia.app.net.http.okhttp;

public interface UploadListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
