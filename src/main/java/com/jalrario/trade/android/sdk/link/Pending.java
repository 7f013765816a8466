package com.jalrario.trade.android.sdk.link;

/**
 * A running piece of work that can be cancelled.
 */
public interface Pending {
    void cancel();
}
