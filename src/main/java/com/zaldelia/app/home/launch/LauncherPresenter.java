/*
 * Runs the launch screen's two account requests, device registration and account refresh, on the
 * computation scheduler and delivers their results on the UI scheduler. Registration reports
 * through onAccountResult and toggles the loading dialog; a refresh reports through
 * onAccountReady. Failures that carry an error entity, and refresh failures without one, go to
 * handleError. Every subscription is held in one CompositeDisposable that unsubscribe clears, and
 * each view call is skipped once isActive returns false.
 */
package com.zaldelia.app.home.launch;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.disposables.CompositeDisposable;

public class LauncherPresenter implements LauncherContract.Presenter {

    @NonNull
    private final LauncherContract.View view;

    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    @NonNull
    private final AccountRepository accountRepository;

    /**
     * Collects both request kinds; clear disposes the pending ones and still accepts new ones
     * afterwards.
     */
    @NonNull
    private CompositeDisposable disposables;

    public LauncherPresenter(@NonNull LauncherContract.View view,
                             @NonNull BaseSchedulerProvider schedulerProvider,
                             @NonNull AccountRepository accountRepository) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.accountRepository = accountRepository;
        disposables = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        disposables.clear();
    }


    /**
     * deviceId may be null when the phone-state permission was refused; it is passed to the
     * repository unchanged.
     */
    public void registerDevice(String deviceId) {
        // The loading dialog is shown only while the view is alive. Success, the entity-less
        // failure and failures with a non-null entity hide it again.
        if (view.isActive()) {
            view.showLoading(true);
        }
        disposables.add(accountRepository.registerDevice(deviceId)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        onRegistered(account);
                    }

                    public void onRegistered(Account account) {
                        if (view.isActive()) {
                            view.showLoading(false);
                            view.onAccountResult(true);
                        }
                    }

                    @Override
                    public void onFail() {
                        // With no error entity, the loading dialog is hidden and the failure is
                        // reported through onAccountResult, whose view shows the generic error.
                        if (view.isActive()) {
                            view.showLoading(false);
                            view.onAccountResult(false);
                        }
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        handleError(errorEntity);
                    }
                }));
    }

    public void refreshAccount() {
        // Unlike registration, the refresh shows no loading dialog.
        disposables.add(accountRepository.updateAccount()
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        onUpdated(account);
                    }

                    // No loading state is involved here; the activity decides whether its delay
                    // has already elapsed.
                    public void onUpdated(Account account) {
                        if (view.isActive()) {
                            view.onAccountReady();
                        }
                    }

                    @Override
                    public void onFail() {
                        handleError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        handleError(errorEntity);
                    }
                }));
    }

    /**
     * With an entity, the error is logged, its content shown and the loading dialog hidden. With
     * null, only the generic message is requested and the loading dialog is left as it is.
     */
    private void handleError(BaseBean.ErrorEntity errorEntity) {
        if (errorEntity != null) {
            Logger.error("Error:{}", errorEntity.toString());
            if (view.isActive()) {
                view.showError(errorEntity.getContent());
                view.showLoading(false);
            }
        } else {
            if (view.isActive()) {
                view.showError(null);
            }
        }
    }
}
