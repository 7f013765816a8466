/*
 * Static factories for link tasks: a fixed value, an async source, an adapter for any LinkNode,
 * and sequencing of two nodes, which always produces a ConcatLinkTask whose mapper is wrapped for
 * logging under the tag concat.
 */
package com.jalrario.trade.android.sdk.link.task;

import com.jalrario.trade.android.sdk.link.AsyncSource;
import com.jalrario.trade.android.sdk.link.LinkNode;
import com.jalrario.trade.android.sdk.link.function.LoggingFunctions;
import com.jalrario.trade.android.sdk.link.function.ThrowingFunction;

public class LinkTasks {

    public static <DATA> LinkTask<DATA> of(DATA data) {
        return new DataLinkTask<>(data);
    }

    public static <DATA> LinkTask<DATA> ofAsync(AsyncSource<DATA> source) {
        return new AsyncLinkTask<>(source, true);
    }

    @SuppressWarnings("unchecked")
    public static <DATA> LinkTask<DATA> from(LinkNode<DATA> source) {
        // An existing LinkTask is returned as is, so repeated calls never stack proxies.
        return (source instanceof LinkTask) ? (LinkTask) source : new LinkProxyTask<>(source);
    }

    public static <D, DATA> LinkTask<DATA> concat(LinkNode<D> first, final LinkNode<DATA> next) {
        // The constant mapper discards the first node's result and always yields the same next
        // node.
        return concat(first, new ThrowingFunction<D, LinkNode<DATA>>() {
            @Override
            public LinkNode<DATA> apply(D data) throws Exception {
                return next;
            }
        });
    }

    public static <D1, DATA> LinkTask<DATA> concat(LinkNode<D1> first, ThrowingFunction<D1, LinkNode<DATA>> mapper) {
        return new ConcatLinkTask<>(first, LoggingFunctions.wrap("concat", mapper));
    }
}
