package com.zaldelia.app.video.pager;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.model.VideoDetailModel;

import java.util.List;

/**
 * 视频列表契约类
 */
interface PagerContract {
    //UI处理
    interface PagerView extends BaseView {
        //显示视频列表
        void showVideos(List<VideoDetailModel> videoList, boolean refresh);

        //加载失败
        void showLoadFailed();

        //显示失败原因
        void showError(String error);
    }

    //请求处理
    interface Presenter extends BasePresenter {
        /**
         * 获取发现列表视频
         *
         * @param page 分页参数
         */
        void loadIndexVideos(int page);

        /**
         * 获取分类视频
         *
         * @param category 当前分类
         * @param page     分页参数
         */
        void loadCategoryVideos(HomeCategory category, int page);

        /**
         * 获取用户发布视频列表
         *
         * @param userToken 用户标识
         * @param page      分页参数
         */
        void loadPersonVideos(String userToken, int page);

        /**
         * 获取已关注用户的视频列表
         *
         * @param page 分页参数
         */
        void loadFollowVideos(int page);
    }
}
