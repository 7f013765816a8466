/*
 * Runs the video screen's network requests and passes their results to the view. Each call
 * subscribes to a repository stream on the io scheduler, delivers the outcome on the ui scheduler,
 * and adds the subscription to one CompositeDisposable, so unsubscribe cancels every request still
 * pending. Each success maps to a matching view method. A failure without details shows a null
 * message, and a failure with an ErrorEntity shows its content. subscribe does nothing, so
 * requests start only when the view calls the load, like, follow or delete methods.
 */
package com.zaldelia.app.video.play;

import android.support.annotation.NonNull;

import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.FollowResult;
import com.zaldelia.app.data.model.LikeResult;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.source.person.PersonRepository;
import com.zaldelia.app.data.source.video.VideoRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

public class VideoPresenter implements VideoContract.Presenter {

    @NonNull
    private VideoContract.View view;
    @NonNull
    private VideoRepository videoRepository;
    @NonNull
    private PersonRepository personRepository;
    @NonNull
    private io.reactivex.disposables.CompositeDisposable disposables;
    @NonNull
    private BaseSchedulerProvider schedulerProvider;

    public VideoPresenter(@NonNull VideoContract.View view,
                         @NonNull VideoRepository videoRepository,
                         @NonNull PersonRepository personRepository,
                         @NonNull BaseSchedulerProvider schedulerProvider) {
        this.view = view;
        this.videoRepository = videoRepository;
        this.personRepository = personRepository;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();

        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // After clearing, no callback of a pending request reaches the view.
        disposables.clear();
    }

    @Override
    public void loadVideoDetail(int videoId) {
        disposables.add(videoRepository.getVideoDetail(videoId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleVideoDetail((VideoDetailModel) o);
                    }

                    public void handleVideoDetail(VideoDetailModel videoDetailModel) {
                        view.showVideoDetail(videoDetailModel);
                    }

                    @Override
                    public void onFail() {
                        // A failure without an ErrorEntity passes null, so showError must accept a
                        // null message.
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        view.showError(errorEntity.getContent());
                    }
                }));
    }

    @Override
    public void setFollowed(final String personId, boolean follow) {
        // Follow and unfollow are separate requests: follow reports the state taken from
        // FollowResult, while unfollow always reports 0.
        if (follow) {
            disposables.add(personRepository.followPerson(personId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new BaseSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            handleFollowResult((FollowResult) o);
                        }

                        public void handleFollowResult(FollowResult followResult) {
                            // personId is captured from the call, so the view learns which user
                            // each result belongs to, even when several follow requests finish out
                            // of order.
                            view.updateFollowResult(personId, followResult.getState());
                        }

                        @Override
                        public void onFail() {
                            view.showError(null);
                        }

                        @Override
                        public void onFail(BaseBean.ErrorEntity errorEntity) {
                            view.showError(errorEntity.getContent());
                        }
                    }));
        } else {
            disposables.add(personRepository.unfollowPerson(personId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new BaseSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            handleFollowResult((FollowResult) o);
                        }

                        public void handleFollowResult(FollowResult followResult) {
                            // The unfollow result's content is not read; the view always gets
                            // state 0 for this user.
                            view.updateFollowResult(personId, 0);
                        }

                        @Override
                        public void onFail() {
                            view.showError(null);
                        }

                        @Override
                        public void onFail(BaseBean.ErrorEntity errorEntity) {
                            view.showError(errorEntity.getContent());
                        }
                    }));
        }
    }

    @Override
    public void setLiked(final int videoId, boolean isLike) {
        // Like and unlike both hand the view the count string from LikeResult, and the liked flag
        // is fixed by whichever branch ran.
        if (isLike) {
            disposables.add(videoRepository.likeVideo(videoId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new BaseSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            handleLikeResult((LikeResult) o);
                        }

                        public void handleLikeResult(LikeResult likeResult) {
                            // videoId is captured from the call, so the view receives the id that
                            // this result belongs to.
                            view.updateLikeState(videoId, true, likeResult.getLikeCount());
                        }

                        @Override
                        public void onFail() {
                            view.showError(null);
                        }

                        @Override
                        public void onFail(BaseBean.ErrorEntity errorEntity) {
                            view.showError(errorEntity.getContent());
                        }
                    }));
        } else {
            disposables.add(videoRepository.unlikeVideo(videoId)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeWith(new BaseSubscriber() {
                        @Override
                        public void onSuccess(Object o) {
                            handleLikeResult((LikeResult) o);
                        }

                        public void handleLikeResult(LikeResult likeResult) {
                            view.updateLikeState(videoId, false, likeResult.getLikeCount());
                        }

                        @Override
                        public void onFail() {
                            view.showError(null);
                        }

                        @Override
                        public void onFail(BaseBean.ErrorEntity errorEntity) {
                            view.showError(errorEntity.getContent());
                        }
                    }));
        }
    }

    @Override
    public void deleteVideo(final int videoId) {
        // The response body is ignored; any success reports the requested videoId as deleted.
        disposables.add(videoRepository.deleteVideo(videoId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        view.showVideoDeleted(videoId);
                    }

                    @Override
                    public void onFail() {
                        view.showError(null);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        view.showError(errorEntity.getContent());
                    }
                }));
    }
}
