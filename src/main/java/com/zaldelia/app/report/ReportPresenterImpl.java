/*
 * Sends a free-text report through the repository for ReportOtherActivity and turns the result
 * into view calls. Each request runs on the computation scheduler, is delivered on the UI
 * scheduler and is tracked in compositeDisposable, which unsubscribe clears. No view method is
 * called unless view.isActive returns true, so a finishing activity gets no UI updates.
 */
package com.zaldelia.app.report;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.source.report.ReportRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 举报
 */

public class ReportPresenterImpl implements ReportContract.Presenter {

    /**
     * 举报View
     */
    @NonNull
    private final ReportContract.ReportView view;

    /**
     * 线程调度器
     */
    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    @NonNull
    private final ReportRepository repository;

    @NonNull
    private CompositeDisposable compositeDisposable;

    public ReportPresenterImpl(@NonNull ReportContract.ReportView view,
                               @NonNull BaseSchedulerProvider schedulerProvider,
                               @NonNull ReportRepository repository) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
        this.compositeDisposable = new CompositeDisposable();
    }

    /**
     * There is no initial load, so this does nothing.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        compositeDisposable.clear();
    }

    public void submitReport(int type, String reason, int foreignId, String userToken) {
        // Tracking the subscription lets unsubscribe dispose of a report still in flight when the
        // activity is destroyed.
        compositeDisposable.add(
                repository.report(type, reason, foreignId, userToken)
                        .subscribeOn(schedulerProvider.computation())
                        .observeOn(schedulerProvider.ui())
                        .subscribeWith(new BaseSubscriber<Void>() {
                            // This failure callback carries no error entity, so it only hides the
                            // loading indicator.
                            @Override
                            public void onFail() {
                                if (view.isActive()) {
                                    view.showLoading(false);
                                }
                            }

                            @Override
                            public void onFail(BaseBean.ErrorEntity error) {
                                handleError(error);
                            }

                            @Override
                            public void onSuccess(Void data) {
                                handleSuccess(data);
                            }
                        })
        );
    }

    private void handleSuccess(Void data) {
        // Loading is hidden before the success dialog opens.
        if (view.isActive()) {
            view.showLoading(false);
            view.showSuccess(true);
        }
    }

    private void handleError(BaseBean.ErrorEntity error) {
        // A null error entity is ignored entirely: nothing is logged and the loading state is left
        // as it is.
        if (null != error) {
            Logger.error("Error:{}", new Object[]{error.toString()});
            if (view.isActive()) {
                view.showLoading(false);
                view.showError(error.getContent());
            }
        }
    }
}
