/*
 * Sends a change-password request through AccountRepository and reports the outcome to the
 * ChangePasswordContract.View. The request is subscribed on the computation scheduler and observed
 * on the ui scheduler. Each subscription joins a CompositeDisposable that unsubscribe clears.
 * Every callback checks view.isActive before touching the view.
 */
package com.zaldelia.app.account.changepassword;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 修改密码的控制器
 */
public class ChangePasswordPresenter implements ChangePasswordContract.Presenter {
    @NonNull
    private final ChangePasswordContract.View view;
    @NonNull
    private final BaseSchedulerProvider schedulerProvider;
    @NonNull
    private final AccountRepository accountRepository;
    @NonNull
    private CompositeDisposable disposables;

    public ChangePasswordPresenter(@NonNull ChangePasswordContract.View restPasswordView,
                                   @NonNull BaseSchedulerProvider schedulerProvider,
                                   @NonNull AccountRepository accountRepository) {
        this.view = restPasswordView;
        this.schedulerProvider = schedulerProvider;
        this.accountRepository = accountRepository;
        disposables = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Disposes pending requests; a cleared CompositeDisposable stays usable, so a later
        // changePassword still works.
        disposables.clear();
    }

    /**
     * 用户请求修改新密码
     *  @param oldPassword
     *            用户输入旧密码
     * @param newPassword
     *            用户输入新密码
     */
    public void changePassword(String oldPassword, String newPassword) {
        // Loading is only shown while the view is alive; the success and failure paths hide it
        // again under the same check.
        if (view.isActive()) {
            view.showLoading(true);
        }
        // No checks on the passwords here; the activity validates length and match before calling.
        disposables.add(accountRepository.changePassword(oldPassword, newPassword)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        handleSuccess(aVoid);
                    }

                    public void handleSuccess(Void aVoid) {
                        // 如果ui线程切换的运行速度慢于数据线程的速度，这个时候页面可能已经被finish 所以只进行
                        // view的显示的操作
                        if (view.isActive()) {
                            view.showLoading(false);
                            view.onPasswordChanged(true);
                        }
                    }

                    // A failure without an error entity only hides loading; no message is shown.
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

    /**
     * Logs the error, shows its content and then hides loading; a null entity is ignored entirely.
     */
    private void handleError(BaseBean.ErrorEntity errorEntity) {
        // 如果ui线程切换的运行速度慢于数据线程的速度，这个时候页面可能已经被finish 所以只进行
        // view的显示的操作
        if (errorEntity != null) {
            Logger.error("Error:{}", errorEntity.toString());

            if (view.isActive()) {
                view.showError(errorEntity.getContent());
                view.showLoading(false);
            }
        }
    }
}
