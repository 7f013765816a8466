/*
 * Runs a profile update for an edit-profile view. updateProfile starts the repository call on the
 * computation scheduler and delivers the outcome on the UI scheduler. On success it copies the
 * returned avatar info, username and sex into AccountManager before telling the view. Each
 * subscription goes into one CompositeDisposable that unsubscribe clears, so results that arrive
 * after teardown are dropped. Every view call is first checked against isActive.
 */
package com.zaldelia.app.account.editprofile;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.UpdateProfileResult;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

public class EditProfilePresenter implements EditProfileContract.EditProfileContractPresenter {
    @NonNull
    private final EditProfileContract.EditProfileContractView view;

    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    @NonNull
    private final AccountRepository repository;

    /**
     * This field is assigned only in the constructor. clear() in unsubscribe disposes pending
     * calls but leaves the container usable for later updateProfile calls.
     */
    @NonNull
    private io.reactivex.disposables.CompositeDisposable disposables;

    public EditProfilePresenter(@NonNull EditProfileContract.EditProfileContractView view,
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

    public void updateProfile(String avatar, String nickname, int sex) {
        if (view.isActive()) {
            view.showLoading(true);
        }

        // subscribeWith returns the subscriber itself, which is the Disposable that gets added to
        // the container.
        disposables.add(repository.updateUserProfile(avatar, nickname, sex)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<UpdateProfileResult>() {
                    @Override
                    public void onSuccess(UpdateProfileResult result) {
                        if (view.isActive()) {
                            // Shared account state is updated only while the view is active, so a
                            // success that lands after the screen finishes leaves AccountManager
                            // unchanged.
                            AccountManager.updateProfile(result.getAvatarInfo(), result.getUsername(), result.getSex());

                            view.showLoading(false);
                            view.showUpdateResult(result);
                        }
                    }

                    // A failure without an error entity only hides the loading indicator; no
                    // message is shown.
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
        // With a null entity nothing is logged and the view is not touched, including its loading
        // state.
        if (entity != null) {
            Logger.log("Error:{}", new Object[]{entity.toString()});
            if (view.isActive()) {
                // The user sees the entity's content field, while the toString form goes only to
                // the log.
                view.showError(entity.getContent());
                view.showLoading(false);
            }
        }
    }
}
