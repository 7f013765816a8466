/*
 * Task that hands a fixed value to emitter.onNext synchronously during execute and returns no
 * Pending, because no work continues after that call.
 */
package com.jalrario.trade.android.sdk.link.task;

import com.jalrario.trade.android.sdk.link.Emitter;
import com.jalrario.trade.android.sdk.link.Pending;

/**
 * used to pass data
 */
class DataLinkTask<DATA> extends LinkTask<DATA> {

    private DATA data;

    public DataLinkTask(DATA data) {
        this.data = data;
    }

    @Override
    public Pending execute(Emitter<DATA> emitter) throws Exception {
        emitter.onNext(data);
        return null;
    }

    @Override
    public String toString() {
        return "DataLinkTask->{"+"data:"+data+"}";
    }
}
