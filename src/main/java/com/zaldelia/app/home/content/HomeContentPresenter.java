/*
 * Loads the home category list from the home repository on the I/O scheduler and hands it to the
 * view on the UI scheduler. Failures become showError calls. subscribe does nothing, so categories
 * are fetched only when loadCategories is called. unsubscribe drops every request still pending.
 */
package com.zaldelia.app.home.content;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.source.home.HomeRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class HomeContentPresenter implements HomeContentContract.Presenter {

    private HomeContentContract.View view;

    private HomeRepository homeRepository;

    /**
     * Holds every category request so unsubscribe can drop them together; clear disposes them but
     * leaves the container usable for later loads.
     */
    private CompositeDisposable disposables;

    private BaseSchedulerProvider schedulerProvider;

    public HomeContentPresenter(@NonNull HomeContentContract.View view,
                                @NonNull HomeRepository homeRepository,
                                @NonNull BaseSchedulerProvider schedulerProvider) {
        this.view = view;
        this.homeRepository = homeRepository;
        this.disposables = new CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        disposables.clear();
    }

    @Override
    public void loadCategories() {
        disposables.add(homeRepository.getHomeCategories()
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<List<HomeCategory>>() {
                    @Override
                    public void onSuccess(List<HomeCategory> homeCategories) {
                        view.showCategories(homeCategories);
                    }

                    @Override
                    public void onFail() {
                        // Passes null when the failure carries no error entity, so the view gets
                        // no server text to show.
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        view.showError(errorEntity.getContent());
                    }
                }));
    }
}
