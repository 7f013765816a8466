/*
 * Loads one page of a user's videos from VideoRepository and reports the result to the view. Each
 * request runs on the io scheduler and delivers on the ui scheduler. Its disposable joins a
 * composite that unsubscribe clears, which cancels requests still pending. Success sends the page
 * to showVideoList with the token and a refresh flag taken from page 0. Failure first calls
 * hideLoading, then showError.
 */
package com.zaldelia.app.video.list;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.VideoListResult;
import com.zaldelia.app.data.source.video.VideoRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

public class VideoListPresenterImpl implements VideoListContract.VideoListPresenter {

    @NonNull
    private VideoListContract.VideoListView view;

    @NonNull
    private io.reactivex.disposables.CompositeDisposable disposables;

    @NonNull
    private BaseSchedulerProvider schedulerProvider;

    @NonNull
    private VideoRepository repository;

    public VideoListPresenterImpl(@NonNull VideoListContract.VideoListView view,
                                  @NonNull BaseSchedulerProvider schedulerProvider,
                                  @NonNull VideoRepository repository) {
        this.view = view;
        // One composite holds every request made by this presenter.
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
    }

    @Override
    public void subscribe() {}

    @Override
    public void unsubscribe() {
        // clear disposes pending requests but leaves the composite usable for later loads.
        disposables.clear();
    }

    @Override
    public void loadVideos(String userToken, int page) {
        // Each call adds a disposable, which stays in the composite until the next unsubscribe.
        disposables.add(
                repository
                        .getPersonVideoList(userToken, page)
                        .subscribeOn(this.schedulerProvider.io())
                        .observeOn(this.schedulerProvider.ui())
                        .subscribeWith(new BaseSubscriber<VideoListResult>() {
                            @Override
                            public void onSuccess(VideoListResult result) {
                                showResult(result);
                            }

                            public void showResult(VideoListResult result) {
                                // The token the request was made for is sent back, so the view can
                                // ignore answers for a user it no longer shows. Page 0 counts as a
                                // refresh.
                                VideoListPresenterImpl.this.view.showVideoList(userToken, result.getTotalCount(), result.getVideos(), page == 0);
                            }

                            @Override
                            public void onFail() {
                                // hideLoading runs before showError so the view's loading guard is
                                // released even when showing the error fails.
                                VideoListPresenterImpl.this.view.hideLoading();
                                VideoListPresenterImpl.this.view.showError(null);
                            }

                            @Override
                            public void onFail(BaseBean.ErrorEntity entity) {
                                VideoListPresenterImpl.this.view.hideLoading();
                                // The server's error text is passed on; the view swaps a null text
                                // for a generic message.
                                VideoListPresenterImpl.this.view.showError(entity.getContent());
                            }
                        })
        );
    }
}
