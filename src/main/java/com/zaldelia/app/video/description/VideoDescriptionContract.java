/*
 * Declares the presenter and view pair for the publishing screen. Presenter adds nothing to
 * BasePresenter. View lists the callbacks VideoDescriptionActivity implements: loading and
 * upload-progress dialogs, error display, the published result, an active check and a Context.
 */
package com.zaldelia.app.video.description;

import android.content.Context;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.VideoDetailModel;

public interface VideoDescriptionContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView {
        void showLoading(boolean isShow);

        void showError(String content);

        void setUploadProgress(int progress);

        void showUploadProgress(boolean isShow);

        void onPublished(VideoDetailModel model);

        boolean isActive();

        Context getContext();
    }
}
