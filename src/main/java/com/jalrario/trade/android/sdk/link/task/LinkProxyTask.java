/*
 * Adapts any LinkNode into a LinkTask so plain nodes gain chain; execute forwards straight to the
 * wrapped node and returns its Pending.
 */
package com.jalrario.trade.android.sdk.link.task;

import com.jalrario.trade.android.sdk.link.Emitter;
import com.jalrario.trade.android.sdk.link.LinkNode;
import com.jalrario.trade.android.sdk.link.Pending;

/**
 * make to easy to proxy to specification task
 */
class LinkProxyTask<DATA> extends LinkTask<DATA> {

    private LinkNode<DATA> task;

    public LinkProxyTask(LinkNode<DATA> task) {
        this.task = task;
    }

    @Override
    public Pending execute(Emitter<DATA> emitter) throws Exception {
        // No extra state or callbacks: the emitter passes through unchanged.
        return task.execute(emitter);
    }

    @Override
    public String toString() {
        return "LinkProxyTask->{"+task+"}";
    }
}
