/*
 * Base for chainable link nodes; both chain forms go through LinkTasks.concat, and the node-taking
 * form runs next after this one succeeds, ignoring its result.
 */
package com.jalrario.trade.android.sdk.link.task;

import com.jalrario.trade.android.sdk.link.LinkNode;
import com.jalrario.trade.android.sdk.link.function.ThrowingFunction;

public abstract class LinkTask<D> implements LinkNode<D> {
    public <DATA> LinkTask<DATA> chain(ThrowingFunction<D, LinkNode<DATA>> function) {
        return LinkTasks.concat(this, function);
    }

    public <DATA> LinkTask<DATA> chain(LinkNode<DATA> next) {
        return LinkTasks.concat(this, next);
    }
}
