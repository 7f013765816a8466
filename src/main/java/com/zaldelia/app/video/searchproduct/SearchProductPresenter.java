/*
 * Runs keyword product searches for the search view and routes the outcome back to it.
 * searchProducts turns the loading indicator on, subscribes to the repository query, and hands the
 * result to the view only while the view reports itself active. Every search subscription is added
 * to one CompositeDisposable, which unsubscribe clears. subscribe does nothing, so a search starts
 * only when searchProducts is called.
 */
package com.zaldelia.app.video.searchproduct;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.source.video.VideoRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class SearchProductPresenter implements SearchProductContract.Presenter {

    @NonNull
    private final SearchProductContract.SearchProductView view;

    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    @NonNull
    private final VideoRepository repository;

    /**
     * Holds each search subscription so that unsubscribe can cancel pending ones; clear() keeps
     * the container usable for later searches.
     */
    @NonNull
    private CompositeDisposable compositeDisposable;

    public SearchProductPresenter(@NonNull SearchProductContract.SearchProductView view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull VideoRepository repository) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
        this.compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        compositeDisposable.clear();
    }

    /**
     * Every call adds a new subscription without cancelling earlier ones, so results from
     * overlapping searches each reach the view.
     */
    public void searchProducts(String keywords, int page) {

        if (view.isActive()) {
            view.showLoading(true);
        }

        // Load on the computation scheduler, deliver results on the UI scheduler
        compositeDisposable.add(repository.searchProductListByKeyword(keywords, page)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        // The success payload is cast to a list of products; a payload that is not
                        // a List fails here with a ClassCastException.
                        handleProducts((List<ProductModel>) o);
                    }

                    public void handleProducts(List<ProductModel> o) {
                        // The isActive check keeps a result that arrives after the view has gone
                        // inactive from touching it.
                        if (view.isActive()) {
                            view.showLoading(false);

                            view.showProducts(o);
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
                        showError(errorEntity);
                    }
                }));
    }

    /**
     * Shared by the error path: a null entity shows no message, but loading is still turned off
     * while the view is active.
     */
    private void showError(BaseBean.ErrorEntity entity) {
        if (view.isActive()) {

            if (entity != null) {
                Logger.log("Error:{}", new Object[]{entity.toString()});
                view.showError(entity.getContent());
            }

            view.showLoading(false);
        }
    }
}
