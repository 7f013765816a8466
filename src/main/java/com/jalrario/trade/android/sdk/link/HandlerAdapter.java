package com.jalrario.trade.android.sdk.link;

/**
 * Forwards a listener's result to an emitter: success as onNext, failure as onError. A cancel
 * forwards nothing.
 */
public class HandlerAdapter<DATA> implements Listener<DATA> {
    private final Emitter<DATA> emitter;

    public HandlerAdapter(Emitter<DATA> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onStart(Object sender) {
    }

    @Override
    public void onResult(Object sender, ResultStatus status, Exception exception, DATA data) {
        if (status == ResultStatus.SUCCESS) {
            emitter.onNext(data);
        } else if (status == ResultStatus.EXCEPTION) {
            emitter.onError(exception);
        }
    }
}
