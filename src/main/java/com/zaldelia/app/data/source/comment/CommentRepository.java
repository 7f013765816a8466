/*
 * Holds one process-wide CommentRepository that forwards every comment call unchanged to the data
 * source it was built with and returns that source's Flowable as is. Callers get it through
 * getInstance, and destroyInstance clears the stored instance so the next getInstance wraps
 * whatever source it is given then.
 */
package com.zaldelia.app.data.source.comment;

import com.zaldelia.app.data.model.CommentListResult;
import com.zaldelia.app.data.model.CommentModel;
import com.zaldelia.app.data.model.DeleteCommentResult;
import com.zaldelia.app.net.http.BaseBean;

import io.reactivex.Flowable;

public class CommentRepository implements CommentDataSource {
    private static CommentRepository INSTANCE = null;
    public final CommentDataSource mRemoteDataSource;

    public CommentRepository(CommentDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * The argument is used only on the first call, or the first after destroyInstance; later calls
     * return the stored instance and ignore the source passed in.
     */
    public static CommentRepository getInstance(CommentDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new CommentRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Flowable<BaseBean<CommentListResult>> getCommentList(int videoId, int pageNo) {
        return mRemoteDataSource.getCommentList(videoId, pageNo);
    }

    @Override
    public Flowable<BaseBean<CommentModel>> sendComment(int videoId, int parentId, String content) {
        return mRemoteDataSource.sendComment(videoId, parentId, content);
    }

    @Override
    public Flowable<BaseBean<DeleteCommentResult>> deleteComment(int videoId, int id) {
        return mRemoteDataSource.deleteComment(videoId, id);
    }
}
