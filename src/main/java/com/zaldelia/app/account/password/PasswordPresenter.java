/*
 * Runs the reset-password request for the screen. resetPassword shows loading, calls the account
 * repository on the computation scheduler and delivers the result on the UI scheduler. Each
 * subscription goes into a CompositeDisposable so unsubscribe can cancel requests still running.
 * Every call into the view is guarded by view.isActive.
 */
package com.zaldelia.app.account.password;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.disposables.CompositeDisposable;

public class PasswordPresenter implements PasswordContract.Presenter{
    @NonNull
    private final PasswordContract.View view;

    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    @NonNull
    private final AccountRepository accountRepository;

    @NonNull
    private CompositeDisposable disposables;

    public PasswordPresenter(@NonNull PasswordContract.View view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull AccountRepository accountRepository) {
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
     * Phone and code are passed through unchecked; PasswordActivity has already checked password
     * length and match.
     */
    public void resetPassword (String phone, String verifyCode, String password) {
        if (view.isActive()) {
            view.showLoading(true);
        }

        // The request runs on the computation scheduler and its callbacks run on the UI scheduler,
        // so the view methods are called on the UI thread.
        disposables.add(
                accountRepository.resetPasswordByPhone(phone, verifyCode, password)
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new BaseSubscriber<Account>(){
                        @Override
                        public void onSuccess(Account account) {
                            if (view.isActive()){
                                view.showLoading(false);
                                // Loading is hidden before completion, because completion finishes
                                // the activity.
                                view.onResetFinished(true);
                            }
                        }

                        @Override
                        public void onFail() {
                            if (view.isActive()) {
                                view.showLoading(false);
                            }
                        }

                        @Override
                        public void onFail(BaseBean.ErrorEntity t) {
                            handleError(t);
                        }
                    })
        );
    }

    /**
     * Logs the error, then shows its content as a snackbar and hides loading while the screen is
     * still active.
     */
    private void handleError(BaseBean.ErrorEntity error) {
        if (error != null){
            Logger.log("Error:{}", new Object[]{error.toString()});
            if (view.isActive()) {
                view.showError(error.getContent());
                view.showLoading(false);
            }
        }
    }
}
