/*
 * Turns each comment call into an HTTP request through the shared RetrofitManager. It packs the
 * arguments into a string map, sends a GET for listing and a POST for posting or deleting, and
 * parses the raw JSON response with fastjson into the typed BaseBean envelope. The single instance
 * is created lazily by getInstance and keeps no state of its own, so calls do not affect each
 * other.
 */
package com.zaldelia.app.data.source.comment.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.model.CommentListResult;
import com.zaldelia.app.data.model.CommentModel;
import com.zaldelia.app.data.model.DeleteCommentResult;
import com.zaldelia.app.data.source.comment.CommentDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class CommentRemoteDataSource implements CommentDataSource {
    private static CommentRemoteDataSource INSTANCE;

    /**
     * Creates the instance on first use; because the constructor is private, this is the only way
     * to obtain one.
     */
    public static CommentRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CommentRemoteDataSource();
        }
        return INSTANCE;
    }

    private CommentRemoteDataSource() {

    }

    @Override
    public Flowable<BaseBean<CommentListResult>> getCommentList(int videoId, int pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", String.valueOf(videoId));
        map.put("page_no", String.valueOf(pageNo));
        // Page size is fixed at 20 rows per request, so the caller picks only the page number;
        // page 3, for example, sends page_no "3" and limit "20".
        map.put("limit", String.valueOf(20));
        // The anonymous TypeReference subclass keeps the full generic type, so fastjson builds a
        // CommentListResult inside the envelope rather than a plain JSON map.
        return RetrofitManager.getInstance().get(CommentConstants.URL_GET_COMMENT_LIST, map)
                .map((json)->(BaseBean<CommentListResult>)
                        JSON.parseObject(json, new TypeReference<BaseBean<CommentListResult>>(){}));
    }

    @Override
    public Flowable<BaseBean<CommentModel>> sendComment(int videoId, int parentId, String content) {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", String.valueOf(videoId));
        map.put("parent_id", String.valueOf(parentId));
        map.put("content", content);
        return RetrofitManager.getInstance().post(CommentConstants.URL_SEND_COMMENT, map)
                .map((json)->(BaseBean<CommentModel>)
                        JSON.parseObject(json, new TypeReference<BaseBean<CommentModel>>(){}));
    }

    @Override
    public Flowable<BaseBean<DeleteCommentResult>> deleteComment(int videoId, int id) {
        Map<String, String> map = new HashMap<>();
        map.put("video_id", String.valueOf(videoId));
        map.put("id", String.valueOf(id));
        return RetrofitManager.getInstance().post(CommentConstants.URL_DELETE_COMMENT, map)
                .map((json)->(BaseBean<DeleteCommentResult>)
                        JSON.parseObject(json, new TypeReference<BaseBean<DeleteCommentResult>>(){}));
    }
}
