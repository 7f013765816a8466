/*
 * One page of comments plus a total count, as fastjson fills them.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Reply of get_comment_list: one page and the video's total count.
 */
public class CommentListResult {
    @JSONField(name = "comments")
    private List<CommentModel> comments;
    /**
     * The video's full comment total, not the size of this page; a page of 20 can come with a
     * count of 153.
     */
    @JSONField(name = "comment_count")
    private int commentCount;

    public List<CommentModel> getComments() {
        return comments;
    }

    public void setComments(List<CommentModel> comments) {
        this.comments = comments;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
