package com.zaldelia.app.data.source.video;

import com.zaldelia.app.data.model.LikeResult;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.model.VideoListResult;
import com.zaldelia.app.data.model.VideoMediaModel;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.okhttp.UploadListener;

import io.reactivex.d_2;

import java.util.List;

public interface VideoDataSource {

    /**
     * Ids are plain ints. Paged lists take only pageNo, so the page size is not set by callers.
     */
    d_2<BaseBean<VideoDetailModel>> getVideoDetail(int videoId);

    d_2<BaseBean<List<VideoDetailModel>>> getFollowVideoList(int pageNo);

    d_2<BaseBean<List<VideoDetailModel>>> getIndexVideoList(int pageNo);

    d_2<BaseBean<List<VideoDetailModel>>> getVideoByCategory(int categoryId, int pageNo);

    d_2<BaseBean<VideoListResult>> getPersonVideoList(String userToken, int pageNo);

    d_2<BaseBean<List<ProductModel>>> searchProductListByKeyword(String keyword, int pageNo);

    d_2<BaseBean<LikeResult>> likeVideo(int videoId);

    d_2<BaseBean<LikeResult>> unlikeVideo(int videoId);

    d_2<BaseBean<Object>> deleteVideo(int videoId);

    /**
     * Unlike the other calls, the result is not wrapped in BaseBean. Progress is reported through
     * uploadListener.
     */
    d_2<VideoMediaModel> uploadVideo(String fileString, UploadListener uploadListener);

    /**
     * mediaModel has the same type that uploadVideo emits, which ties the two calls together.
     */
    d_2<BaseBean<VideoDetailModel>> uploadVideoInfo(ProductModel productModel, VideoMediaModel mediaModel, String videoDescription);
}
