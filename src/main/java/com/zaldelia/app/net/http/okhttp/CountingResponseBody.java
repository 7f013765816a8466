/*
 * Wraps another ResponseBody and counts bytes as they are read from it, reporting each read to the
 * DownloadListener with a flag that marks the end of the stream.
 */
package com.zaldelia.app.net.http.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reads the wrapped body and tells the listener how many bytes have been read, with done set at
 * its end.
 */
public class CountingResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final DownloadListener listener;
    private BufferedSource source;

    public CountingResponseBody(ResponseBody delegate, DownloadListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so every caller reads through one counter and the wrapped source
        // is wrapped only once.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(delegate.source()) {
                private long read;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long count = super.read(sink, byteCount);
                    // -1 marks the end and is not added to the count.
                    if (count != -1) {
                        read += count;
                    }
                    if (listener != null) {
                        // Also called on the end-of-stream read. For example, 3000 bytes read as
                        // 2048, then 952, then end, give (2048, 3000, false), (3000, 3000, false)
                        // and (3000, 3000, true). contentLength may be -1 when the length is
                        // unknown.
                        listener.onResponseProgress(read, contentLength(), count == -1);
                    }
                    return count;
                }
            });
        }
        return source;
    }
}
