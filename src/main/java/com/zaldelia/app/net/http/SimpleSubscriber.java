/*
 * Adapts an RxJava DisposableSubscriber into success and failure callbacks. Each item goes to
 * onSuccess. An error is logged, then reported either as a default ErrorEntity with a fixed
 * message or through the argument-less onFail, chosen by the constructor flag, which is true by
 * default.
 */
package com.zaldelia.app.net.http;

import com.xiaoenai.library.log.core.Logger;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class SimpleSubscriber<T> extends DisposableSubscriber<T> {
    private boolean mIsShowDefaultError;

    public SimpleSubscriber() {
        mIsShowDefaultError = true;
    }

    public SimpleSubscriber(boolean isShowDefaultError) {
        mIsShowDefaultError = isShowDefaultError;
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("error:{}", e.getMessage());
        showError();
        // onError calls onComplete itself, so a subclass that overrides onComplete runs it after
        // failures as well as on normal completion.
        onComplete();
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    private void showError() {
        if (mIsShowDefaultError) {
            sendDefaultError();
        } else {
            onFail();
        }
    }

    public abstract void onFail();

    private void sendDefaultError() {
        BaseBean.ErrorEntity entity = new BaseBean.ErrorEntity();
        entity.setContent("网络不给力，请稍后再试。");
        onFail(entity);
    }

    public abstract void onFail(BaseBean.ErrorEntity error);
}
