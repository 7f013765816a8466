/*
 * Task that starts its source through ApiClient and feeds the outcome to the emitter via a
 * HandlerAdapter. It returns the Pending that start() produces.
 */
package com.jalrario.trade.android.sdk.link.task;

import com.jalrario.trade.android.sdk.link.ApiClient;
import com.jalrario.trade.android.sdk.link.AsyncSource;
import com.jalrario.trade.android.sdk.link.Emitter;
import com.jalrario.trade.android.sdk.link.HandlerAdapter;
import com.jalrario.trade.android.sdk.link.LinkNode;
import com.jalrario.trade.android.sdk.link.Pending;
import com.jalrario.trade.android.sdk.link.Source;

/**
 * Runs a source through the ApiClient and forwards its result to the emitter
 */
class AsyncLinkTask<DATA> extends LinkTask<DATA> {

    private final boolean async;
    private Source<DATA> source;

    public AsyncLinkTask(Source<DATA> source, boolean asynv) {
        this.source = source;
        this.async = asynv;
    }

    @Override
    public Pending execute(final Emitter<DATA> emitter) throws Exception {
        Pending pending = null;
        // AsyncSource is tested first, so a source that is also a LinkNode uses the AsyncSource
        // overload; a source of neither kind starts nothing and null is returned.
        if (source instanceof AsyncSource) {
            pending = ApiClient.request(((AsyncSource<DATA>) source), new HandlerAdapter<>(emitter)).start();
        } else if (source instanceof LinkNode) {
            pending = ApiClient.request((LinkNode<DATA>) source, new HandlerAdapter<>(emitter)).start();
        }
        return pending;
    }


    @Override
    public String toString() {
        return "AsyncLinkTask->{" + source + "}";
    }
}
