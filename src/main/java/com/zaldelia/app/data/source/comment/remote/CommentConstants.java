/*
 * Relative endpoint paths for listing, posting and deleting comments, which
 * CommentRemoteDataSource hands to RetrofitManager together with its parameter maps.
 */
package com.zaldelia.app.data.source.comment.remote;

public final class CommentConstants {
    private CommentConstants() {
    }

    /**
     * 获取评论列表
     */
    public static final String URL_GET_COMMENT_LIST = "/wake/comment/v1/get_comment_list";

    /**
     * 发表评论
     */
    public static final String URL_SEND_COMMENT = "/wake/comment/v1/reply_comment";

    /**
     * 删除评论
     */
    public static final String URL_DELETE_COMMENT = "/wake/comment/v1/delete_comment";
}
