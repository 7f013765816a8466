/*
 * RxJava subscriber that unwraps BaseBean responses. A success sends the result to onSuccess, and
 * anything else sends the server's error entity to onFail(ErrorEntity). A stream error, or an
 * exception thrown by those callbacks, goes through showError and then onComplete. onComplete is
 * empty here, so a subclass can override it to run cleanup on the failure paths.
 */
package com.zaldelia.app.net.http;

import com.xiaoenai.library.log.core.Logger;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Description: 返回体判断类
 */

public abstract class BaseSubscriber<T> extends DisposableSubscriber<BaseBean<T>> {

    /**
     * 请求失败时，是否显示默认的提示语
     */
    private boolean mIsShowDefaultError = true;

    public BaseSubscriber() {
    }

    public BaseSubscriber(boolean isShowDefaultError) {
        this.mIsShowDefaultError = isShowDefaultError;
    }

    @Override
    public void onNext(BaseBean<T> baseBean) {
        // A null bean is dropped without calling any callback.
        if (baseBean != null) {
            try {
                if (baseBean.isSuccess()) {
                    onSuccess(baseBean.getResult());
                } else {
                    onFail(baseBean.getError());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("发生错误，请重试! message:{}", new Object[]{e.getMessage()});
                showError();
                // onComplete is called by hand so an override also runs after a failure.
                onComplete();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Logger.error(e, "error:{}", new Object[]{e.getMessage()});
        showError();
        onComplete();
    }

    /**
     * 请求成功调用
     */
    public abstract void onSuccess(T t);


    /**
     * 请求失败
     */
    public abstract void onFail();

    /**
     * 服务出错时调用，由错误动作调用
     */
    public abstract void onFail(BaseBean.ErrorEntity error);


    /**
     * 调用错误时，由程序调用
     */
    private void showError() {
        // The flag is true unless the one-argument constructor set it false. In that case the
        // no-argument onFail is called instead.
        if (mIsShowDefaultError) {
            sendDefaultError();
        } else {
            onFail();
        }
    }

    /**
     * 默认的错误提示语
     */
    private void sendDefaultError() {
        BaseBean.ErrorEntity error = new BaseBean.ErrorEntity();
        // The built entity carries a generic message asking the user to retry later because the
        // network is poor.
        error.setContent("网络不给力，请稍后再试。");
        onFail(error);
    }

    @Override
    public void onComplete() {
    }
}
