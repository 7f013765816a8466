/*
 * Defines the two sides of the video list screen: the view shows pages, errors and the end of
 * loading, and the presenter loads one page of a user's videos.
 */
package com.zaldelia.app.video.list;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.VideoDetailModel;

import java.util.List;

class VideoListContract {

    interface VideoListView extends BaseView {

        /**
         * userToken echoes the request so the view can drop answers for another user; refresh
         * means page 0, and its items replace the list.
         */
        void showVideoList(String userToken, int totalCount, List<VideoDetailModel> list, boolean refresh);

        void showError(String error);

        void hideLoading();

    }

    interface VideoListPresenter extends BasePresenter {

        void loadVideos(String userToken, int page);

    }

}
