/*
 * Runs phone registration for the profile form: the avatar is uploaded first, and the resulting
 * media model is then passed with the phone, code, nickname, password and sex to the repository's
 * phone registration. Results come back on the UI scheduler to a subscriber that either offers
 * nickname suggestions or reports success. Every view call is guarded by isActive so a detached
 * view is never touched. Each request is held in one shared composite, which unsubscribe clears.
 */
package com.zaldelia.app.account.registerprofile;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.AvailableResult;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

/**
 * Description :注册资料填写ViewPresenter
 */

public class RegisterProfilePresenterImpl implements RegisterProfileContract.RegisterProfilePresenter{
	@NonNull
	private final RegisterProfileContract.RegisterProfileView view;

	@NonNull
	private final BaseSchedulerProvider schedulerProvider;

	@NonNull
	private final AccountRepository repository;

	@NonNull
	private io.reactivex.disposables.CompositeDisposable disposables;

	public RegisterProfilePresenterImpl(@NonNull RegisterProfileContract.RegisterProfileView view,
	                                    @NonNull BaseSchedulerProvider schedulerProvider,
	                                    @NonNull AccountRepository accountRepository) {
		this.view = view;
		this.schedulerProvider = schedulerProvider;
		this.repository = accountRepository;
		// Created once and only cleared, never disposed, so requests added after unsubscribe are
		// still accepted and tracked.
		disposables = new io.reactivex.disposables.CompositeDisposable();
	}

	@Override
	public void subscribe() {

	}

	@Override
	public void unsubscribe() {
		disposables.clear();
	}

	/**
	 * avatarPath is not final because only the upload call uses it; the other arguments are
	 * captured by the flatMap lambda.
	 */
	public void submitRegistration(final String phone, final String verifyCode, String avatarPath, final String nickname, final String password, final int sex) {

		if (view.isActive()) {
			view.showLoading(true);
		}

		// Upload the avatar first, then register with the uploaded media
		disposables.add(repository.uploadAvatar(avatarPath)
				.subscribeOn(schedulerProvider.computation())
				.doOnError(throwable -> {
					// Placed before flatMap, so this sees only upload failures; an error from the
					// registration call does not pass through here.
					if (view.isActive()) {
						view.showLoading(false);
						view.showError(throwable.getMessage());
					}
				})
				.flatMap((io.reactivex.functions.Function<MultimediaModel, org.reactivestreams.Publisher<?>>) model -> repository.registerByPhone(phone, verifyCode, model, nickname, password, sex))
				.subscribeOn(schedulerProvider.computation())
				.observeOn(schedulerProvider.ui())
				.subscribeWith(new BaseSubscriber() {

					@Override
					public void onSuccess(Object object) {
						// Assumes the registration stream emits an AvailableResult; any other type
						// would throw a ClassCastException here.
						handleResult((AvailableResult) object);
					}

					public void handleResult(AvailableResult availableResult) {
						if (view.isActive()) {
							view.showLoading(false);
							// Only a null or empty suggestions list counts as success; a list with
							// any entries is shown to the user instead of finishing.
							if (availableResult.getSuggestions() != null && availableResult.getSuggestions().size() > 0) {
								view.showNicknameSuggestions(availableResult.getSuggestions());
							} else {
								view.onRegisterSuccess(true);
							}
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

	/**
	 * A null error entity is ignored entirely, so the loading indicator stays visible in that
	 * case.
	 */
	private void handleError(BaseBean.ErrorEntity errorEntity) {
		if (errorEntity != null) {
			Logger.error("Error:{}", errorEntity.toString());
			if (view.isActive()) {
				view.showError(errorEntity.getContent());
				view.showLoading(false);
			}
		}
	}
}
