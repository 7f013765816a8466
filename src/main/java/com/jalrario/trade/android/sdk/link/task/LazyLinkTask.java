/*
 * Base for tasks that build their real node only when run: each execute calls createTask afresh
 * and delegates to the node it returns.
 */
package com.jalrario.trade.android.sdk.link.task;

import com.jalrario.trade.android.sdk.link.Emitter;
import com.jalrario.trade.android.sdk.link.LinkNode;
import com.jalrario.trade.android.sdk.link.Pending;

public abstract class LazyLinkTask<DATA> extends LinkTask<DATA> {

    @Override
    public final Pending execute(Emitter<DATA> emitter) throws Exception {
        return createTask().execute(emitter);
    }

    protected abstract LinkNode<DATA> createTask();
}
