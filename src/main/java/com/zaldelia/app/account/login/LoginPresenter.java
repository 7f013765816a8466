/*
 * Runs login and verification-code requests for a login view. sendVerifyCode and loginByPassword
 * each show loading and start the repository call on the computation scheduler. Each delivers the
 * result on the UI scheduler and reports success, a bare failure or an error entity back to the
 * view. Both subscriptions go into one CompositeDisposable that unsubscribe clears. Every view
 * call is first checked against isActive, so a finishing activity is never updated.
 */
package com.zaldelia.app.account.login;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

public class LoginPresenter implements LoginContract.LoginContractPresenter {
    @NonNull
    private final LoginContract.LoginContractView view;

    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    @NonNull
    private final AccountRepository repository;

    /**
     * This field is assigned only in the constructor. clear() disposes pending requests but keeps
     * the container usable for later calls.
     */
    @NonNull
    private io.reactivex.disposables.CompositeDisposable disposables;

    public LoginPresenter(@NonNull LoginContract.LoginContractView view,
                          @NonNull BaseSchedulerProvider schedulerProvider,
                          @NonNull AccountRepository repository) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        disposables.clear();
    }

    /**
     * The subscriber captures usage and passes it back unchanged in onVerifyCodeSent, so the view
     * can open the matching verify page.
     */
    public void sendVerifyCode(String phone, int usage) {
        if (view.isActive()) {
            view.showLoading(true);
        }

        disposables.add(repository.sendVerifyCode(phone, usage)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void arg) {
                        if (view.isActive()) {
                            view.showLoading(false);
                            view.onVerifyCodeSent(usage, true);
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failure without an error entity only hides the loading dialog and
                        // shows no message.
                        if (view.isActive()) {
                            view.showLoading(false);
                        }
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        handleError(errorEntity);
                    }
                }));
    }

    public void loginByPassword(String phone, String password) {
        if (view.isActive()) {
            view.showLoading(true);
        }

        disposables.add(repository.loginByPassword(phone, password)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Account>() {
                    // The returned Account is not used here; the view is only told that login
                    // succeeded.
                    @Override
                    public void onSuccess(Account arg) {
                        if (view.isActive()) {
                            view.showLoading(false);
                            view.onLoginResult(true);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (view.isActive()) {
                            view.showLoading(false);
                        }
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        handleError(errorEntity);
                    }
                }));
    }

    private void handleError(BaseBean.ErrorEntity entity) {
        // A null entity is neither logged nor shown, and the view's loading state is left as it
        // is.
        if (entity != null) {
            Logger.log("Error:{}", new Object[]{entity.toString()});
            if (view.isActive()) {
                // The error text is shown before the loading dialog is hidden. The log uses
                // toString rather than getContent.
                view.showError(entity.getContent());
                view.showLoading(false);
            }
        }
    }
}
