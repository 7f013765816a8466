/*
 * Sends feedback text through the setting repository and reports the outcome to the view.
 * submitFeedback shows loading, runs the request on the computation scheduler and delivers the
 * result on the UI scheduler. Every view call is guarded by isActive. Each request is held in a
 * composite so that unsubscribe can cancel it.
 */
package com.zaldelia.app.setting.feedback;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.source.setting.SettingRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.disposables.CompositeDisposable;

public class FeedbackPresenter implements FeedbackContract.FeedbackContractPresenter{
    @NonNull private final FeedbackContract.FeedbackContractView view;
    @NonNull private final BaseSchedulerProvider schedulerProvider;
    @NonNull private final SettingRepository settingRepository;
    /**
     * Collects in-flight submits. clear cancels them and leaves the container usable for later
     * adds.
     */
    @NonNull private CompositeDisposable disposables;

    public FeedbackPresenter(@NonNull final FeedbackContract.FeedbackContractView view,
            @NonNull final BaseSchedulerProvider schedulerProvider,
            @NonNull final SettingRepository settingRepository) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.settingRepository = settingRepository;
        disposables = new CompositeDisposable();
    }

    @Override public void subscribe() {
    }

    @Override public void unsubscribe() {
        // Uses clear rather than dispose: a disposed composite would immediately dispose anything
        // submitFeedback adds afterward.
        disposables.clear();
    }

    public void submitFeedback(String content){
        if (view.isActive()) {
            view.showLoading(true);
        }

        // Each call adds its own subscription to the composite, so the request stays cancellable
        // through unsubscribe.
        disposables.add(settingRepository.feedback(content)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Void>() {
                    @Override public void onSuccess(Void response) {
                        if (view.isActive()) {
                            view.showLoading(false);
                            view.onSubmitResult(true);
                        }
                    }

                    // The failure without an error entity only hides the loading dialog and shows
                    // no message.
                    @Override public void onFail() {
                        if (view.isActive()) {
                            view.showLoading(false);
                        }
                    }

                    @Override public void onFail(BaseBean.ErrorEntity errorEntity) {
                        handleError(errorEntity);
                    }
                }));
    }
    private void handleError(BaseBean.ErrorEntity errorEntity){
        // Logs the error and shows its content only when an entity is present.
        if(errorEntity != null){
            Logger.error("Error:{}",errorEntity.toString());
            if(view.isActive()){
                view.showError(errorEntity.getContent());
                view.showLoading(false);
            }
        }
    }
}
