/*
 * Runs the phone-entry logic for a PhoneContract.View. checkPhone asks the repository whether the
 * number is available, and the answer opens either the confirmation dialog or the login screen.
 * sendVerifyCode requests a code and then opens the verify-code screen. Both requests run on the
 * computation scheduler and deliver results on the UI scheduler. Each request is added to one
 * CompositeDisposable that unsubscribe clears. Every result handler checks view.isActive() before
 * touching the view.
 */
package com.zaldelia.app.account.phone;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.AvailableResult;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.disposables.CompositeDisposable;

public class PhonePresenter implements PhoneContract.Presenter {

    @NonNull
    private final PhoneContract.View view;

    @NonNull
    private final AccountRepository repository;

    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    /**
     * Holds every request in flight. clear() disposes of them but keeps the container usable for
     * later requests.
     */
    @NonNull
    private CompositeDisposable disposables;

    public PhonePresenter(@NonNull PhoneContract.View view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull AccountRepository repository) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
        this.disposables = new CompositeDisposable();
    }

    /**
     * Nothing needs to be started on resume. Requests begin only when the view calls checkPhone or
     * sendVerifyCode.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        disposables.clear();
    }

    @Override
    public void checkPhone(String phone) {
        if (this.view.isActive()) {
            this.view.setLoading(true);
        }

        // Results are observed on the UI scheduler, so every callback below may touch views
        // directly.
        disposables.add(repository
                .detectPhoneAvailable(phone)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The success value arrives as Object and is cast to AvailableResult.
                        handleAvailableResult((AvailableResult) o);
                    }

                    @Override
                    public void onFail() {
                        // A failure without an error body only hides the loading dialog and shows
                        // no message.
                        if (view.isActive()) {
                            view.setLoading(false);
                        }
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        handleError(errorEntity);
                    }

                    public void handleAvailableResult(AvailableResult result) {
                        // Loading is hidden only when a result exists and the view is still
                        // active. For example, a number that is not available leads to
                        // openLogin(phone) with the same string that was checked.
                        if (result != null && view.isActive()) {
                            view.setLoading(false);
                            // An available number goes to the confirmation dialog and then to
                            // sendVerifyCode; a taken one goes to openLogin.
                            if (result.isAvailable()) {
                                view.showConfirmDialog(phone);
                            } else {
                                view.openLogin(phone);
                            }
                        }
                    }
                }));
    }

    @Override
    public void sendVerifyCode(String phone) {
        if (this.view.isActive()) {
            this.view.setLoading(true);
        }

        // The second argument is 0, the same value the activity passes to setVerifyType when it
        // opens the verify-code screen.
        disposables.add(repository.sendVerifyCode(phone, 0)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The Void payload carries nothing. Reaching success alone triggers
                        // navigation.
                        handleSendResult((Void) o);
                    }

                    @Override
                    public void onFail() {
                        if (view.isActive()) {
                            view.setLoading(false);
                        }
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        handleError(errorEntity);
                    }

                    public void handleSendResult(Void result) {
                        if (view.isActive()) {
                            view.setLoading(false);
                            view.openVerifyCode(phone);
                        }
                    }
                }));
    }


    /**
     * Shared by both requests. A null error body does nothing. Otherwise the body is logged, and
     * if the view is active its content is shown and loading is hidden.
     */
    private void handleError(BaseBean.ErrorEntity errorBody) {
        if (errorBody != null) {
            Logger.error("Error:{}", errorBody.toString());
            if (view.isActive()) {
                view.showError(errorBody.getContent());
                view.setLoading(false);
            }
        }
    }
}
