/*
 * Wraps another RequestBody, passing on its type and length, and counts bytes as OkHttp writes it
 * out, reporting each step to the UploadListener.
 */
package com.zaldelia.app.net.http.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the wrapped body and tells the listener how many bytes have been written so far.
 */
public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final UploadListener listener;

    public CountingRequestBody(RequestBody delegate, UploadListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once per write; it is -1 if the wrapped body does not know its length.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            // Fresh for each writeTo call, so a retried upload counts from 0 again.
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Counted after the write succeeds. For example, 10000 bytes sent as 8192 then
                // 1808 report 8192/10000, then 10000/10000.
                if (listener != null) {
                    listener.onRequestProgress(written, total);
                }
            }
        });
        delegate.writeTo(counting);
        // Pushes what the buffer still holds into sink; without it the tail would be neither
        // written nor counted.
        counting.flush();
    }
}
