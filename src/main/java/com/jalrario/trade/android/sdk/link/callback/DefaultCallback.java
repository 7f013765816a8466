/*
 * Listener base with an empty onStart, so subclasses need not handle the start event.
 */
package com.jalrario.trade.android.sdk.link.callback;

import com.jalrario.trade.android.sdk.link.Listener;

public abstract class DefaultCallback<DATA> implements Listener<DATA> {
    @Override
    public void onStart(Object sender) {
    }
}
