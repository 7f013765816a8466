/*
 * Pairs a presenter that loads a category's videos page by page with the view it reports to: a
 * page to append or replace, an error, or an empty state.
 */
package com.zaldelia.app.video.grid;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.VideoDetailModel;

import java.util.List;

public interface VideoGridContract {

    interface GridPresenterContract extends BasePresenter {
        void loadVideos(int categoryId, int page);
    }

    interface GridViewContract extends BaseView {
        void showVideos(List<VideoDetailModel> models, boolean reload);

        void showError(String error);

        void showEmpty();
    }
}
