/*
 * Loads the drawer's red-point map and extra user data from HomeRepository. Each load runs on the
 * io scheduler, and its result is delivered on the ui scheduler to the view's showRedPoints or
 * showUserExtra. Both loads share one CompositeDisposable, which unsubscribe disposes. Every
 * failure callback is empty, so the view is only ever called on success.
 */
package com.zaldelia.app.home.main;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.data.source.home.HomeRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

public class DrawerPresenter implements HomeDrawerContract.Presenter {

    private final HomeDrawerContract.View view;
    private final HomeRepository repository;
    /**
     * Holds every load started by this presenter; subscribe adds nothing to it.
     */
    private CompositeDisposable subscriptions;
    private final BaseSchedulerProvider schedulerProvider;

    public DrawerPresenter(HomeDrawerContract.View view, HomeRepository repository, BaseSchedulerProvider schedulerProvider) {
        this.view = view;
        this.repository = repository;
        this.schedulerProvider = schedulerProvider;
        subscriptions = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // dispose, unlike clear, leaves the composite disposed: any load started afterwards is
        // disposed as soon as it is added, so this presenter cannot load again.
        subscriptions.dispose();
    }

    /**
     * Each call starts a separate request. Calling twice before the first finishes makes the view
     * receive two results.
     */
    public void loadRedPointModels() {
        subscriptions.add(repository.getHomeDrawerRedPointModel()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Map<String, RedPointModel>>() {
                    // Both failure callbacks are empty, so on error the view keeps whatever red
                    // points it showed before.
                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {

                    }

                    @Override
                    public void onSuccess(Map<String, RedPointModel> data) {
                        onRedPointsLoaded(data);
                    }

                    private void onRedPointsLoaded(Map<String, RedPointModel> models) {
                        view.showRedPoints(models);
                    }
                }));
    }

    public void loadUserExtraModel() {
        subscriptions.add(repository.getHomeUserExtraModel()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<HomeUserExtraModel>() {
                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {

                    }

                    @Override
                    public void onSuccess(HomeUserExtraModel data) {
                        onUserExtraLoaded(data);
                    }

                    private void onUserExtraLoaded(HomeUserExtraModel model) {
                        view.showUserExtra(model);
                    }
                }));
    }
}
