/*
 * Pairs the video screen's presenter requests with the view callbacks that receive their results:
 * loadVideoDetail leads to showVideoDetail, setLiked to updateLikeState, setFollowed to
 * updateFollowResult, deleteVideo to showVideoDeleted, and any failure to showError.
 */
package com.zaldelia.app.video.play;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.VideoDetailModel;

class VideoContract {

    interface Presenter extends BasePresenter {
        void loadVideoDetail(int videoId);

        void setLiked(int videoId, boolean liked);

        void setFollowed(String userId, boolean follow);

        void deleteVideo(int videoId);
    }

    interface View extends BaseView {
        void showVideoDetail(VideoDetailModel videoDetailModel);

        void updateLikeState(int likeOrUnlikeVideoId, boolean isLike, String likeCountStr);

        void updateFollowResult(String appToken, int followState);

        void showError(String message);

        void showVideoDeleted(int deletedVideoId);
    }
}
