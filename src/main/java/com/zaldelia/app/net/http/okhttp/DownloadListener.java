/*
 * Callback for download progress, given the bytes read so far, the total length and whether
 * reading has finished.
 */
package com.zaldelia.app.net.http.okhttp;

public interface DownloadListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
