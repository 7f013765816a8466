/*
 * Runs the user detail requests against PersonRepository. Each request subscribes on the io
 * scheduler, delivers on the ui scheduler and reports to the view. Every subscription goes into
 * one CompositeDisposable, so unsubscribe cancels all pending loads, follows and unfollows
 * together. A failure with an error entity passes its content to showError; a failure without one
 * passes null.
 */
package com.zaldelia.app.account.userdetail;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.FollowResult;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.source.person.PersonRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

import io.reactivex.disposables.CompositeDisposable;

public class UserDetailPresenterImpl implements UserDetailContract.UserDetailPresenter {

    @NonNull
    private UserDetailContract.UserDetailView view;

    @NonNull
    private CompositeDisposable disposables;

    @NonNull
    private BaseSchedulerProvider schedulerProvider;

    @NonNull
    private PersonRepository personRepository;

    public UserDetailPresenterImpl(@NonNull UserDetailContract.UserDetailView view,
                               @NonNull BaseSchedulerProvider schedulerProvider,
                               @NonNull PersonRepository personRepository) {
        this.view = view;
        // Created once per presenter. clear in unsubscribe leaves it usable, so requests made
        // afterwards are still tracked.
        this.disposables = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
        this.personRepository = personRepository;
    }

    /**
     * Nothing starts here; requests begin only through loadPerson, follow and unfollow.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Disposes every pending request, so none of their callbacks reaches the view after the
        // fragment's onDestroy.
        disposables.clear();
    }

    @Override
    public void loadPerson(String userToken) {
        // The loaded model goes to showPerson unchanged, and the fragment then checks it against
        // the token it is waiting for.
        disposables.add(personRepository.getPersonInfo(userToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<PersonModel>() {
                    @Override
                    public void onSuccess(PersonModel personModel) {
                        handlePerson(personModel);
                    }

                    public void handlePerson(PersonModel personModel){
                        view.showPerson(personModel);
                    }

                    @Override
                    public void onFail() {
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        view.showError(error.getContent());
                    }
                }));
    }

    @Override
    public void follow(final String userToken) {
        // userToken is captured from the call rather than read from the result, and showFollowed
        // matches it against the shown person. Only the result's state is used.
        disposables.add(personRepository.followPerson(userToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult result) {
                        handleFollowResult(result);
                    }

                    public void handleFollowResult(FollowResult result) {
                        view.showFollowed(userToken, result.getState());
                    }

                    @Override
                    public void onFail() {
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        view.showError(error.getContent());
                    }
                }));
    }

    @Override
    public void unfollow(final String userToken) {
        // The FollowResult is ignored on success. showUnfollowed gets just the token, and the view
        // sets the state to 0 itself.
        disposables.add(personRepository.unfollowPerson(userToken)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult result) {
                        handleUnfollowResult(result);
                    }

                    public void handleUnfollowResult(FollowResult result) {
                        view.showUnfollowed(userToken);
                    }

                    @Override
                    public void onFail() {
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        view.showError(error.getContent());
                    }
                }));
    }
}
