/*
 * Connects the HTTP layer to link nodes. A subclass supplies createRequest and parse. execute
 * enqueues the request with this task as its parser, and relays the async Emitter's onSuccess and
 * onError to the link Emitter's onNext and onError.
 */
package com.jalrario.trade.android.sdk.tasks;

import com.jalrario.trade.android.sdk.async.Emitter;
import com.jalrario.trade.android.sdk.http.request.HttpRequest;
import com.jalrario.trade.android.sdk.http.request.ResponseParser;
import com.jalrario.trade.android.sdk.link.Pending;
import com.jalrario.trade.android.sdk.link.task.LinkTask;

/**
 * A node that sends one request on the pool and parses its response there; the request is the
 * node's Pending.
 */
abstract class RequestTask<DATA> extends LinkTask<DATA> implements ResponseParser<DATA> {

    protected abstract HttpRequest createRequest();

    @Override
    public Pending execute(final com.jalrario.trade.android.sdk.link.Emitter<DATA> emitter) {
        HttpRequest request = createRequest();
        // This Emitter is the async one from the imports; the link Emitter is written out in full
        // in the signature.
        request.enqueue(new Emitter<DATA>() {
            @Override
            public void onSuccess(DATA data) {
                emitter.onNext(data);
            }

            @Override
            public void onError(Exception exception) {
                emitter.onError(exception);
            }
        }, this);
        return request;
    }
}
