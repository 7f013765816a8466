/*
 * Fetches video pages from the repository for the pager fragment and reports each answer back to
 * its view. Every load runs its request on the io scheduler, delivers it on the ui scheduler and
 * adds the subscription to one CompositeDisposable that unsubscribe clears. A successful answer
 * calls showVideos with refresh set when the requested page was 0. A failure calls showLoadFailed
 * and then showError, passing null when no error entity is given. loadFollowVideos also marks the
 * followed-videos red point as read before fetching.
 */
package com.zaldelia.app.video.pager;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.RedPointManager;
import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.model.VideoListResult;
import com.zaldelia.app.data.source.video.VideoRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

import java.util.List;

/**
 * VideoPagerPresenter用于视频列表业务逻辑处理
 */

public class VideoPagerPresenter implements PagerContract.Presenter {
    @NonNull
    private PagerContract.PagerView view;
    @NonNull
    private BaseSchedulerProvider schedulerProvider;
    @NonNull
    private io.reactivex.disposables.CompositeDisposable disposables;
    @NonNull
    private VideoRepository repository;

    /**
     * The view is held directly, and clearing the disposables in unsubscribe stops pending answers
     * from reaching it.
     */
    public VideoPagerPresenter(@NonNull PagerContract.PagerView view, @NonNull BaseSchedulerProvider schedulerProvider, @NonNull VideoRepository repository) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.repository = repository;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear disposes current requests but leaves the container usable, so loads started after
        // it still work.
        disposables.clear();
    }

    @Override
    public void loadIndexVideos(final int page) {
        disposables.add(repository.getIndexVideoList(page)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<List<VideoDetailModel>>() {
                    @Override
                    public void onSuccess(List<VideoDetailModel> videoList) {
                        onVideosLoaded(videoList);
                    }

                    protected void onVideosLoaded(List<VideoDetailModel> videoList) {
                        // Page 0 marks a refresh, so the view replaces its list instead of
                        // appending.
                        view.showVideos(videoList, page == 0);
                    }

                    @Override
                    public void onFail() {
                        // The view gets both calls: showLoadFailed clears its loading flag, and
                        // showError with null shows the generic text.
                        view.showLoadFailed();
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        view.showLoadFailed();
                        view.showError(error.getContent());
                    }
                }));
    }

    @Override
    public void loadPersonVideos(String userToken, final int page) {
        // The person list arrives wrapped in a result object, and only its videos reach the view.
        disposables.add(repository.getPersonVideoList(userToken, page)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<VideoListResult>() {
                    @Override
                    public void onSuccess(VideoListResult videoListResult) {
                        onVideoListLoaded(videoListResult);
                    }

                    protected void onVideoListLoaded(VideoListResult videoListResult) {
                        view.showVideos(videoListResult.getVideos(), page == 0);
                    }

                    @Override
                    public void onFail() {
                        view.showLoadFailed();
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        view.showLoadFailed();
                        view.showError(error.getContent());
                    }
                }));
    }

    @Override
    public void loadCategoryVideos(HomeCategory category, final int page) {
        // Only the category id is sent, so category must be non-null.
        disposables.add(repository.getVideoByCategory(category.getId(), page)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<List<VideoDetailModel>>() {
                    @Override
                    public void onSuccess(List<VideoDetailModel> videoList) {
                        onVideosLoaded(videoList);
                    }

                    protected void onVideosLoaded(List<VideoDetailModel> videoList) {
                        view.showVideos(videoList, page == 0);
                    }

                    @Override
                    public void onFail() {
                        view.showLoadFailed();
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        view.showLoadFailed();
                        view.showError(error.getContent());
                    }
                }));
    }

    @Override
    public void loadFollowVideos(final int page) {
        // The red point is marked read before the request is sent, so it is cleared even when the
        // fetch fails.
        String key = RedPointManager.FOLLOW_VIDEO.getKey();
        RedPointModel followModel = RedPointManager.getRedPointModelHashMap().get(key);
        RedPointManager.setRedPointReadState(key, followModel);
        disposables.add(repository.getFollowVideoList(page)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<List<VideoDetailModel>>() {
                    @Override
                    public void onSuccess(List<VideoDetailModel> videoList) {
                        onVideosLoaded(videoList);
                    }

                    protected void onVideosLoaded(List<VideoDetailModel> videoList) {
                        view.showVideos(videoList, page == 0);
                    }

                    @Override
                    public void onFail() {
                        view.showLoadFailed();
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity error) {
                        view.showLoadFailed();
                        view.showError(error.getContent());
                    }
                }));
    }
}
