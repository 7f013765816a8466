/*
 * Runs the three account requests behind the code screen: verifying a code, resending it and
 * logging in with it. Each method shows loading, subscribes the repository call on the computation
 * scheduler, delivers on the UI scheduler and adds the disposable to one shared
 * CompositeDisposable that unsubscribe clears. Success calls the matching View callback. The
 * no-argument onFail shows the generic wrong-code message, while the ErrorEntity overload logs and
 * shows the server's message. Each view call is made only while isActive() is true.
 */
package com.zaldelia.app.account.verifycode;

import android.support.annotation.NonNull;

import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.disposables.CompositeDisposable;

public class VerifyCodePresenter implements VerifyCodeContract.Presenter {

    @NonNull
    private VerifyCodeContract.View view;

    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    @NonNull
    private final AccountRepository repository;

    /**
     * Holds every request in flight; clear() disposes them and leaves the container usable for
     * later requests.
     */
    @NonNull
    private CompositeDisposable subscriptions;

    public VerifyCodePresenter(@NonNull VerifyCodeContract.View view,
                               @NonNull BaseSchedulerProvider schedulerProvider,
                               @NonNull AccountRepository repository) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
        this.subscriptions = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    /**
     * Called from the activity's onDestroy, so requests keep running through a pause and their
     * results still reach the view.
     */
    @Override
    public void unsubscribe() {
        this.subscriptions.clear();
    }


    /**
     * The repository takes the code before the type, the opposite of this method's parameter
     * order.
     */
    public void verifyCode(String phone, int type, String code) {
        if (view.isActive()) {
            view.showLoading(true);
        }

        this.subscriptions.add(this.repository.checkVerifyCode(phone, code, type)
                .subscribeOn(this.schedulerProvider.computation())
                .observeOn(this.schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Void>(false) {
                    @Override
                    public void onSuccess(Void data) {
                        // Loading is hidden before the result callback, which may start the next
                        // screen and finish the activity.
                        if (view.isActive()) {
                            view.showLoading(false);
                            view.onVerifyCodeResult(true);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (view.isActive()) {
                            view.showLoading(false);
                            VerifyCodePresenter.this.showVerifyError();
                        }
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        // This overload has no isActive check of its own; showError makes it and
                        // ignores a null entity.
                        VerifyCodePresenter.this.showError(errorEntity);
                    }
                }));
    }

    public void sendCode(String phone, int type) {
        if (view.isActive()) {
            view.showLoading(true);
        }

        this.subscriptions.add(this.repository.sendVerifyCode(phone, type)
                .subscribeOn(this.schedulerProvider.computation())
                .observeOn(this.schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Void>(false) {
                    @Override
                    public void onSuccess(Void data) {
                        if (view.isActive()) {
                            view.showLoading(false);
                            // Success restarts the activity's countdown; failure shows an error
                            // and clears the fields but leaves the resend link.
                            view.onSendCodeResult(true);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (view.isActive()) {
                            view.showLoading(false);
                            VerifyCodePresenter.this.showVerifyError();
                        }
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        VerifyCodePresenter.this.showError(errorEntity);
                    }
                }));
    }

    public void loginByCode(String phone, String code) {
        if (view.isActive()) {
            view.showLoading(true);
        }

        this.subscriptions.add(this.repository.loginByCode(phone, code)
                .subscribeOn(this.schedulerProvider.computation())
                .observeOn(this.schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Account>(false) {
                    @Override
                    public void onSuccess(Account data) {
                        if (view.isActive()) {
                            view.showLoading(false);
                            // On success the activity notifies the application and starts the home
                            // screen.
                            view.onLoginResult(true);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (view.isActive()) {
                            view.showLoading(false);
                            VerifyCodePresenter.this.showVerifyError();
                        }
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        VerifyCodePresenter.this.showError(errorEntity);
                    }
                }));
    }

    /**
     * The message comes from the verify_code_error string, and the activity's showError also
     * clears the six input fields.
     */
    private void showVerifyError() {
        if (view.isActive()) {
            String message = view.getContext().getString(R.string.verify_code_error);
            view.showError(message);
            view.showLoading(false);
        }
    }

    /**
     * A null entity leads to no log and no view call.
     */
    private void showError(BaseBean.ErrorEntity errorEntity) {
        if (errorEntity != null) {
            Logger.error("Error:{}", errorEntity.toString());
            if (view.isActive()) {
                view.showError(errorEntity.getContent());
                view.showLoading(false);
            }
        }
    }
}
