package com.jalrario.trade.android.sdk.link;

/**
 * Something that produces one DATA: a {@link LinkNode} or an {@link AsyncSource}.
 */
public interface Source<DATA> {
}
