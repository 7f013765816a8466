/*
 * Runs two link nodes in sequence. The first node's success result is passed through the mapper to
 * pick the second node, whose outcome then goes to the emitter. Both subscriptions go through one
 * ChainPending, which execute returns at once, before either node finishes.
 */
package com.jalrario.trade.android.sdk.link.task;

import com.jalrario.trade.android.sdk.link.Emitter;
import com.jalrario.trade.android.sdk.link.HandlerAdapter;
import com.jalrario.trade.android.sdk.link.LinkNode;
import com.jalrario.trade.android.sdk.link.Pending;
import com.jalrario.trade.android.sdk.link.ResultStatus;
import com.jalrario.trade.android.sdk.link.callback.DefaultCallback;
import com.jalrario.trade.android.sdk.link.function.ThrowingFunction;

class ConcatLinkTask<D1, DATA> extends LinkTask<DATA> {

    private LinkNode<D1> first;
    /**
     * Set only once the mapper has produced the second node; read solely by toString.
     */
    private LinkNode<DATA> next;
    private ThrowingFunction<D1, LinkNode<DATA>> mapper;

    public ConcatLinkTask(LinkNode<D1> first, ThrowingFunction<D1, LinkNode<DATA>> mapper) {
        this.mapper = mapper;
        this.first = first;
    }

    @Override
    public Pending execute(final Emitter<DATA> emitter) throws Exception {
        final ChainPending pending = new ChainPending<>();
        pending.subscribe(first, new DefaultCallback<D1>() {
            @Override
            public void onResult(final Object sender, final ResultStatus status, final Exception exception, final D1 result) {
                switch (status) {
                    case SUCCESS:
                        try {
                            // Mapper failures, including ones rethrown by the logging wrapper from
                            // LinkTasks.concat, are caught below and sent to emitter.onError
                            // instead of escaping the callback.
                            LinkNode<DATA> nextTask = (LinkNode<DATA>) mapper.apply((D1) result);
                            ConcatLinkTask.this.next = nextTask;
                            pending.subscribe(nextTask, new HandlerAdapter<DATA>(emitter));
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                        break;
                    // A failure of the first node skips the mapper and ends the chain with that
                    // exception.
                    case EXCEPTION:
                        emitter.onError(exception);
                        break;
                    // On cancel nothing is emitted and the mapper reference is dropped.
                    case CANCEL:
                        mapper = null;
                        break;
                    default:
                        break;
                }
            }
        });
        return pending;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("ConcatLinkTask->{")
                .append("task:").append(first)
                .append(",linkNextTask:").append((next == null) ? null : next)
                .append("}")
                .toString();
    }
}
