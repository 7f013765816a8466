package com.zaldelia.app.video.comment;

import com.zaldelia.app.common.presenter.BasePresenter;
import com.zaldelia.app.common.presenter.BaseView;
import com.zaldelia.app.data.model.CommentModel;

import java.util.List;

/**
 * Groups the view and presenter interfaces of the comment list.
 */
public class CommentContract {

    /**
     * Implemented by the list fragment. showComments with the flag set replaces the current
     * comments instead of appending to them.
     */
    public interface CommentView extends BaseView {

        /**
         * 展示评论列表
         *
         *
         * @param comments 评论内容
         * @param size 评论数
         * @param refresh 是否清空已有评论
         */
        void showComments(List<CommentModel> comments, int size, boolean refresh);

        /**
         * 隐藏加载动画
         */
        void hideLoading();

        /**
         * 评论成功
         *
         * @param comment 新评论
         */
        void onCommentAdded(CommentModel comment);

        /**
         * 删除成功
         *
         * @param commentId 被删除评论ID
         */
        void onCommentDeleted(int commentId);

        /**
         * 显示错误信息
         *
         * @param msg 错误信息
         */
        void showError(String msg);
    }

    /**
     * The list fragment calls loadComments with page 0 first and increments the page after each
     * response. It calls replyComment with replyId 0 for a comment that answers no one.
     */
    public interface CommentPresenter extends BasePresenter {

        /**
         * 加载评论
         *
         * @param videoId 视频ID
         * @param pageIndex 评论页码
         */
        void loadComments(int videoId, int pageIndex);

        /**
         * 回复评论
         *
         * @param videoId 视频ID
         * @param replyId 评论ID
         * @param content 回复内容
         */
        void replyComment(int videoId, int replyId, String content);

        /**
         * 删除评论
         *
         * @param videoId 视频ID
         * @param commentId 评论ID
         */
        void deleteComment(int videoId, int commentId);
    }
}
