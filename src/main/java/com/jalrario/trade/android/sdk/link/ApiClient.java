/*
 * Runs a LinkNode through a Call that is both the node's Emitter and its Pending, and posts at
 * most one onResult per Call to the main thread. execute registers the Call in this client's calls
 * list so cancelAll can reach it. The static request methods make Calls that belong to no client,
 * and the caller must call start() on them. Whichever of onNext, onError or cancel reaches end
 * first decides the status, and every later one is dropped. The AsyncSource variant wraps the
 * source in a node that runs it on the AsyncTask pool and cancels it by interrupting.
 */
package com.jalrario.trade.android.sdk.link;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.xiaoenai.library.log.core.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

/**
 * Runs link nodes and tells their listeners on the main thread, once each: SUCCESS, EXCEPTION, or
 * CANCEL when the run is cancelled first.
 */
public class ApiClient<T> {

    /**
     * Shared by all calls, so a listener runs on the main thread whatever thread its node emits
     * from.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Static, so one switch covers every client; volatile because it is read inside runnables
     * posted from end.
     */
    private static volatile boolean debug;

    /**
     * Copy-on-write, so cancelAll can iterate while end's posted runnables remove finished calls.
     */
    private final List<Call<?>> calls = new CopyOnWriteArrayList<>();

    public static void setDebug(boolean debug) {
        ApiClient.debug = debug;
    }

    public void execute(LinkNode<T> node, Listener<T> listener) {
        // Added before start, so cancelAll can reach the call while it runs; removal happens
        // later, in end's posted runnable.
        Call<T> call = new Call<>(node, listener, this);
        calls.add(call);
        call.start();
    }

    /** Cancels every run of this client that has not ended yet. */
    public void cancelAll() {
        // A call that has already ended gets false from end, and its cancel does nothing.
        for (Call<?> call : calls) {
            call.cancel();
        }
    }

    /**
     * Not registered with any client and not started: the caller must call start() on the returned
     * Call.
     */
    public static <D> Call<D> request(LinkNode<D> node, Listener<D> listener) {
        return new Call<>(node, listener, null);
    }

    /** The source's call() runs on AsyncTask.THREAD_POOL_EXECUTOR. */
    public static <D> Call<D> request(final AsyncSource<D> source, Listener<D> listener) {
        return new Call<>(new LinkNode<D>() {
            @Override
            public Pending execute(final Emitter<D> emitter) {
                // FutureTask is used so that cancel(true) can interrupt the pool thread; the null
                // is the unused Void result.
                final FutureTask<Void> task = new FutureTask<>(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An exception from source.call() becomes onError; after a cancel, end
                            // drops either outcome.
                            emitter.onNext(source.call());
                        } catch (Exception e) {
                            emitter.onError(e);
                        }
                    }
                }, null);
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
                return new Pending() {
                    @Override
                    public void cancel() {
                        // Interrupts the pool thread if the task is running; a task that has not
                        // begun never runs.
                        task.cancel(true);
                    }
                };
            }

            @Override
            public String toString() {
                // This is what the debug line in end prints for the node.
                return String.valueOf(source);
            }
        }, listener, null);
    }

    /** One run of a node: the node emits into it, and it posts the result to the main thread. */
    public static final class Call<D> implements Pending, Emitter<D> {
        private final LinkNode<D> node;
        private final Listener<D> listener;
        private final ApiClient<?> owner;
        /**
         * Volatile because start writes it on the calling thread and cancel may read it on
         * another.
         */
        private volatile Pending pending;
        /**
         * Guarded by this; it is set only once, in end.
         */
        private boolean ended;

        private Call(LinkNode<D> node, Listener<D> listener, ApiClient<?> owner) {
            this.node = node;
            this.listener = listener;
            this.owner = owner;
        }

        public Pending start() {
            // onStart runs on the thread that calls start, before the node begins its work.
            listener.onStart(node);
            try {
                // A node that throws here ends the call with EXCEPTION rather than propagating to
                // the caller.
                pending = node.execute(this);
            } catch (Exception e) {
                onError(e);
            }
            return this;
        }

        @Override
        public void onNext(D data) {
            end(ResultStatus.SUCCESS, null, data);
        }

        @Override
        public void onError(Exception exception) {
            end(ResultStatus.EXCEPTION, exception, null);
        }

        @Override
        public void cancel() {
            // Only a cancel that wins end stops the work; once a result has been posted, cancel is
            // a no-op.
            if (end(ResultStatus.CANCEL, null, null)) {
                Pending p = pending;
                if (p != null) {
                    p.cancel();
                }
            }
        }

        /**
         * The check and set happen under the lock, so exactly one caller gets true. The posting
         * happens outside the lock.
         */
        private boolean end(final ResultStatus status, final Exception exception, final D data) {
            synchronized (this) {
                if (ended) {
                    return false;
                }
                ended = true;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (owner != null) {
                        // Removed on the main thread, before the listener runs.
                        owner.calls.remove(Call.this);
                    }
                    if (debug) {
                        Logger.debug("{} {} exception={} data={}", node, status, exception, data);
                    }
                    // Example: if a cancel comes first and the source's onNext follows, only
                    // CANCEL is delivered and the data is dropped.
                    listener.onResult(node, status, exception, data);
                }
            });
            return true;
        }
    }
}
