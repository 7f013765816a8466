/*
 * Declares the roles for the local video picker: the view shows folders, videos and a loading
 * state, and reports its context and whether it is still active.
 */
package com.zaldelia.app.video.media;

import android.content.Context;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.LocalVideoModel;
import com.zaldelia.app.data.model.VideoFolderModel;

import java.util.List;

public interface VideoMediaContract {

    interface View extends BaseView {

        void showFolders(List<VideoFolderModel> folders);

        void showVideos(List<LocalVideoModel> videos);

        void setLoading(boolean loading);

        Context getContext();

        boolean isActive();

    }

    interface Presenter extends BasePresenter {

    }
}
