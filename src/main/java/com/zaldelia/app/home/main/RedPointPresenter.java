/*
 * Reports a red point's module through HomeRepository on the io scheduler and calls the view's
 * onReportSuccess on the ui scheduler; both failure callbacks are empty. All pending reports are
 * held in one CompositeDisposable.
 */
package com.zaldelia.app.home.main;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.source.home.HomeRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

import io.reactivex.disposables.CompositeDisposable;

public class RedPointPresenter implements RedPointContract.Presenter {

    private RedPointContract.View view;
    private HomeRepository repository;
    private CompositeDisposable subscriptions;
    private BaseSchedulerProvider schedulerProvider;

    public RedPointPresenter(@NonNull RedPointContract.View view, @NonNull HomeRepository repository, @NonNull BaseSchedulerProvider schedulerProvider) {
        this.view = view;
        this.repository = repository;
        this.subscriptions = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear cancels pending reports but keeps the composite usable, so reportRedPoint still
        // works after this call.
        subscriptions.clear();
    }

    /**
     * Each call sends its own report; nothing here filters out repeated modules.
     */
    public void reportRedPoint(int module) {
        subscriptions.add(repository.reportRedPointState(module)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        view.onReportSuccess();
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {

                    }

                    @Override
                    public void onFail() {

                    }
                }));
    }
}
