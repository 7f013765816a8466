package com.jalrario.trade.android.sdk.link;

/**
 * A step that starts its work and hands the one result, or the failure, to the emitter. The
 * returned Pending cancels the work; null when nothing is left to cancel.
 */
public interface LinkNode<DATA> extends Source<DATA> {
    Pending execute(Emitter<DATA> emitter) throws Exception;
}
