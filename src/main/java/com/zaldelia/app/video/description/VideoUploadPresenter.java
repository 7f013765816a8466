/*
 * Uploads a video file and then its description for a product as one reactive chain, and reports
 * progress, loading and errors to the view. The file upload runs first, and its progress callback
 * is sent back to the UI thread. When the file upload emits its media, the view switches from the
 * progress bar to a loading state, and the media is posted with the product and description. The
 * resulting detail reaches the view as published. View calls are skipped whenever the view reports
 * it is inactive.
 */
package com.zaldelia.app.video.description;

import android.support.annotation.NonNull;

import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.model.VideoMediaModel;
import com.zaldelia.app.data.source.video.VideoRepository;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;

public class VideoUploadPresenter implements VideoDescriptionContract.Presenter {

    @NonNull
    private final VideoDescriptionContract.View view;

    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    @NonNull
    private final VideoRepository repository;

    /**
     * Holds the upload chain so unsubscribe can dispose it; clear leaves the composite usable for
     * later uploads.
     */
    @NonNull
    private io.reactivex.disposables.CompositeDisposable disposables;

    public VideoUploadPresenter(@NonNull VideoDescriptionContract.View view,
                                @NonNull BaseSchedulerProvider schedulerProvider,
                                @NonNull VideoRepository repository) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Disposes any upload chain still in flight, so its result no longer reaches the view.
        disposables.clear();
    }

    public void upload(ProductModel product, String videoPath, String description) {
        if (view.isActive()) {
            view.showUploadProgress(true);
        }

        disposables.add(repository.uploadVideo(videoPath, (current, total) -> {
            // Turns the callback into a whole percentage: current 512 of total 2048 gives 0.25 *
            // 100 = 25.
            final int progress = (int) (current * 1.0f / total * 100.0f);
            // Each callback starts its own one-item flow onto the UI thread, and odd percentages
            // are filtered out, so the view gets 24 and 26 but not 25.
            Flowable.just(progress)
                    .filter((Predicate<Integer>) integer -> integer % 2 == 0)
                    .subscribeOn(schedulerProvider.computation())
                    .observeOn(schedulerProvider.ui())
                    .subscribe(integer -> {
                        Logger.debug("progress:{}", progress);
                        if (view.isActive()) {
                            // The view receives the whole percentage, so 40 is shown as 40 and
                            // 100 as 100.
                            view.setUploadProgress(integer);
                        }
                    });
        })
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .doOnError(error -> {
                    if (view.isActive()) {
                        view.showUploadProgress(false);
                        view.showLoading(false);
                        view.showError(view.getContext().getString(R.string.unknown_error));
                    }
                })
                .doOnNext(videoMedia -> {
                    if (view.isActive()) {
                        view.showUploadProgress(false);
                        view.showLoading(true);
                    }
                })
                .observeOn(schedulerProvider.computation())
                .flatMap((io.reactivex.functions.Function<VideoMediaModel, org.reactivestreams.Publisher<?>>) videoMedia ->
                        repository.uploadVideoInfo(product, videoMedia, description))
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new BaseSubscriber() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast relies on the info upload emitting a video detail.
                        handleDetail((VideoDetailModel) data);
                    }

                    public void handleDetail(VideoDetailModel data) {
                        if (view.isActive()) {
                            view.showLoading(false);
                            view.onPublished(data);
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
                        VideoUploadPresenter.this.showError(errorEntity);
                    }
                }));
    }


    /**
     * Logs and shows the server's message when an error entity is given; with null, only the
     * loading indicator is hidden.
     */
    private void showError(BaseBean.ErrorEntity error) {
        if (view.isActive()) {
            if (error != null) {
                Logger.error("Error:{}", new Object[]{error.toString()});
                view.showError(error.getContent());
            }
            view.showLoading(false);
        }
    }
}
