package com.jalrario.trade.android.sdk.link.task;

import com.jalrario.trade.android.sdk.link.ApiClient;
import com.jalrario.trade.android.sdk.link.LinkNode;
import com.jalrario.trade.android.sdk.link.Listener;
import com.jalrario.trade.android.sdk.link.Pending;

/**
 * Runs the nodes of a chain one after another; cancel() cancels the one running and starts no
 * more.
 */
public class ChainPending<T> implements Pending {
    private volatile Pending current;
    private volatile boolean cancelled;

    public <X> void subscribe(LinkNode<X> node, Listener<X> listener) {
        if (!cancelled) {
            current = ApiClient.request(node, listener).start();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        Pending pending = current;
        if (pending != null) {
            pending.cancel();
        }
    }
}
