/*
 * Video operations behind the repository: detail lookup by id, paged feeds for followed users, the
 * index, a category and one user, paged product search, like, unlike and delete by id, and
 * publishing. uploadVideo takes a file string and an UploadListener and yields a bare
 * VideoMediaModel instead of a BaseBean. uploadVideoInfo takes such a model together with a
 * product and a description.
 */
package com.zaldelia.app.data.source.video;

import com.zaldelia.app.data.model.LikeResult;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.model.VideoListResult;
import com.zaldelia.app.data.model.VideoMediaModel;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.okhttp.UploadListener;

import io.reactivex.Flowable;

import java.util.List;

public interface VideoDataSource {

    Flowable<BaseBean<VideoDetailModel>> getVideoDetail(int videoId);

    Flowable<BaseBean<List<VideoDetailModel>>> getFollowVideoList(int pageNo);

    Flowable<BaseBean<List<VideoDetailModel>>> getIndexVideoList(int pageNo);

    Flowable<BaseBean<List<VideoDetailModel>>> getVideoByCategory(int categoryId, int pageNo);

    Flowable<BaseBean<VideoListResult>> getPersonVideoList(String userToken, int pageNo);

    Flowable<BaseBean<List<ProductModel>>> searchProductListByKeyword(String keyword, int pageNo);

    Flowable<BaseBean<LikeResult>> likeVideo(int videoId);

    Flowable<BaseBean<LikeResult>> unlikeVideo(int videoId);

    Flowable<BaseBean<Object>> deleteVideo(int videoId);

    Flowable<VideoMediaModel> uploadVideo(String fileString, UploadListener uploadListener);

    Flowable<BaseBean<VideoDetailModel>> uploadVideoInfo(ProductModel productModel, VideoMediaModel mediaModel, String videoDescription);
}
