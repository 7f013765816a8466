/*
 * Loads the device's local videos, grouped by folder, off the main thread, then pushes the folder
 * list and a default video list to the view. subscribe starts the load and unsubscribe cancels it.
 * Results are cached in videosByFolder and folders, so a second subscribe does not load again, and
 * selectFolder reads from that cache. View updates are posted with runOnUiThread, which only
 * happens when the view's context is an Activity.
 */
package com.zaldelia.app.video.media;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.schedulers.BaseSchedulerProvider;
import com.zaldelia.app.data.model.LocalVideoModel;
import com.zaldelia.app.data.model.VideoFolderModel;
import com.zaldelia.app.data.source.video.local.VideoProvider;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class VideoMediaPresenter implements VideoMediaContract.Presenter {

    @NonNull
    private final VideoMediaContract.View view;

    @NonNull
    private final BaseSchedulerProvider schedulerProvider;

    @NonNull
    private VideoProvider videoProvider;

    /**
     * Stays null until a load result reaches an active view; loadVideos and selectFolder both
     * treat null as nothing loaded yet.
     */
    private Map<String, List<LocalVideoModel>> videosByFolder;

    private List<VideoFolderModel> folders;

    @NonNull
    private io.reactivex.disposables.CompositeDisposable disposables;

    public VideoMediaPresenter(@NonNull VideoMediaContract.View view,
                               @NonNull BaseSchedulerProvider schedulerProvider) {
        this.view = view;
        this.schedulerProvider = schedulerProvider;
        videoProvider = new VideoProvider(view.getContext());
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    @Override
    public void subscribe() {
        loadVideos();
    }

    @Override
    public void unsubscribe() {
        // Clearing disposes the running load but leaves the container usable, so a later subscribe
        // can add a new one.
        disposables.clear();
    }

    /**
     * Does nothing before the first load; a name missing from the map passes null to showVideos.
     */
    public void selectFolder(String folderName) {
        if (videosByFolder != null) {
            List<LocalVideoModel> videos = videosByFolder.get(folderName);
            view.showVideos(videos);
        }
    }

    private void loadVideos() {
        if (videosByFolder == null) {
            if (view.isActive()) {
                view.setLoading(true);
            }

            // The work runs on the computation scheduler and no observeOn is applied, so callbacks
            // arrive off the main thread; that is why the view updates below are posted with
            // runOnUiThread.
            disposables.add(videoProvider.getList()
                    .subscribeOn(schedulerProvider.computation())
                    .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Map<String, List<LocalVideoModel>>>() {

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only the loading indicator is reset; the cache stays null, so the
                            // next subscribe tries again.
                            if (view.getContext() instanceof Activity) {
                                ((Activity) view.getContext()).runOnUiThread(() -> view.setLoading(false));
                            }
                        }

                        @Override
                        public void onNext(Map<String, List<LocalVideoModel>> videos) {
                            onVideosLoaded(videos);
                        }

                        public void onVideosLoaded(Map<String, List<LocalVideoModel>> videos) {
                            // When the view is inactive the result is dropped without being
                            // stored, so a later subscribe loads again.
                            if (view.isActive()) {
                                videosByFolder = videos;
                                folders = videoProvider.getFolderModelList();
                                // The initial list is the map entry keyed by the localized
                                // video_media_title text. With no such key (no usable video),
                                // showVideos gets an empty list.
                                String defaultFolder = view.getContext().getResources().getString(R.string.video_media_title);
                                List<LocalVideoModel> defaultVideos = videosByFolder.containsKey(defaultFolder)
                                        ? videosByFolder.get(defaultFolder) : Collections.<LocalVideoModel>emptyList();

                                if (view.getContext() instanceof Activity) {
                                    ((Activity) view.getContext()).runOnUiThread(() -> {
                                        view.setLoading(false);
                                        view.showFolders(folders);
                                        view.showVideos(defaultVideos);
                                    });
                                }
                            }
                        }
                    }));
        }
    }
}
