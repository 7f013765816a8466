/*
 * Loads one page of a category's videos from the repository on the I/O scheduler and hands the
 * result to the grid view on the UI thread, treating page 0 as a reload. Each request is kept in a
 * composite so unsubscribe can drop those still pending.
 */
package com.zaldelia.app.video.grid;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.source.video.VideoRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

import java.util.List;

public class VideoGridPresenter implements VideoGridContract.GridPresenterContract {

    private VideoGridContract.GridViewContract view;
    private VideoRepository repository;
    private io.reactivex.disposables.CompositeDisposable disposables;

    private BaseSchedulerProvider schedulerProvider;

    public VideoGridPresenter(@NonNull VideoGridContract.GridViewContract view, @NonNull VideoRepository repository,
                              @NonNull BaseSchedulerProvider provider) {
        this.view = view;
        this.repository = repository;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.schedulerProvider = provider;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        disposables.clear();
    }

    @Override
    public void loadVideos(int categoryId, int page) {
        disposables.add(repository.getVideoByCategory(categoryId, page)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast relies on the repository emitting a list of video details for a
                        // category page.
                        handleVideos((List<VideoDetailModel>) data);
                    }

                    public void handleVideos(List<VideoDetailModel> videos) {
                        // A page number of 0 tells the view to replace its list instead of
                        // appending.
                        view.showVideos(videos, page == 0);
                    }

                    @Override
                    public void onFail() {
                        // Both failure paths call showEmpty first, which ends the view's loading
                        // state, and then report the error. This detail-free path passes null, so
                        // the view picks its own text.
                        view.showEmpty();
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        view.showEmpty();
                        view.showError(errorEntity.getContent());
                    }
                }));
    }


}
