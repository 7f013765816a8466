/*
 * Declares the comment operations (paged listing, posting a reply, deleting) that both the
 * repository and the remote source implement; each returns a Flowable of the server's BaseBean
 * envelope.
 */
package com.zaldelia.app.data.source.comment;

import com.zaldelia.app.data.model.CommentListResult;
import com.zaldelia.app.data.model.CommentModel;
import com.zaldelia.app.data.model.DeleteCommentResult;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

public interface CommentDataSource {
    Flowable<BaseBean<CommentListResult>> getCommentList(int videoId, int pageNo);

    Flowable<BaseBean<CommentModel>> sendComment(int videoId, int parentId, String content);

    Flowable<BaseBean<DeleteCommentResult>> deleteComment(int videoId, int id);
}
