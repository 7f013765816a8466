/*
 * Video repository that forwards each call unchanged to the data source passed to the first
 * getInstance call, returning that source's Flowable as is. It adds no caching, checks or
 * transformation, so results, threading and errors all come from the wrapped source. One shared
 * instance lives in a static field until destroyInstance clears it.
 */
package com.zaldelia.app.data.source.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zaldelia.app.data.model.LikeResult;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.model.VideoListResult;
import com.zaldelia.app.data.model.VideoMediaModel;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.okhttp.UploadListener;

import io.reactivex.Flowable;

import java.util.List;

public class VideoRepository implements VideoDataSource {

    /**
     * Null until the first getInstance call, and null again after destroyInstance.
     */
    @Nullable
    private static VideoRepository INSTANCE = null;

    @NonNull
    private final VideoDataSource mRemoteDataSource;

    /**
     * Private, unlike the settings repository's constructor, so getInstance is the only way to
     * create one.
     */
    private VideoRepository(@NonNull VideoDataSource remoteDataSource) {
        mRemoteDataSource = remoteDataSource;
    }

    /**
     * Only the first call, or the first after destroyInstance, uses its argument; later calls
     * return the existing repository even when given a different source.
     */
    public static VideoRepository getInstance(@NonNull VideoDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new VideoRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    /**
     * Lets the next getInstance call wrap a new source, such as a different VideoDataSource;
     * references already handed out keep pointing at the old repository.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }


    @Override
    public Flowable<BaseBean<VideoDetailModel>> getVideoDetail(int videoId) {
        return mRemoteDataSource.getVideoDetail(videoId);
    }

    @Override
    public Flowable<BaseBean<List<VideoDetailModel>>> getFollowVideoList(int pageNo) {
        return mRemoteDataSource.getFollowVideoList(pageNo);
    }

    @Override
    public Flowable<BaseBean<List<VideoDetailModel>>> getIndexVideoList(int pageNo) {
        return mRemoteDataSource.getIndexVideoList(pageNo);
    }

    @Override
    public Flowable<BaseBean<List<VideoDetailModel>>> getVideoByCategory(int categoryId, int pageNo) {
        return mRemoteDataSource.getVideoByCategory(categoryId, pageNo);
    }

    @Override
    public Flowable<BaseBean<VideoListResult>> getPersonVideoList(String userToken, int pageNo) {
        return mRemoteDataSource.getPersonVideoList(userToken, pageNo);
    }

    @Override
    public Flowable<BaseBean<List<ProductModel>>> searchProductListByKeyword(String keyword, int pageNo) {
        return mRemoteDataSource.searchProductListByKeyword(keyword, pageNo);
    }

    @Override
    public Flowable<BaseBean<LikeResult>> likeVideo(int videoId) {
        return mRemoteDataSource.likeVideo(videoId);
    }

    @Override
    public Flowable<BaseBean<LikeResult>> unlikeVideo(int videoId) {
        return mRemoteDataSource.unlikeVideo(videoId);
    }

    @Override
    public Flowable<BaseBean<Object>> deleteVideo(int videoId) {
        return mRemoteDataSource.deleteVideo(videoId);
    }

    @Override
    public Flowable<VideoMediaModel> uploadVideo(String fileString, UploadListener uploadListener) {
        // The listener goes straight through to the source; the repository does not observe the
        // upload itself.
        return mRemoteDataSource.uploadVideo(fileString, uploadListener);
    }

    @Override
    public Flowable<BaseBean<VideoDetailModel>> uploadVideoInfo(ProductModel productModel, VideoMediaModel mediaModel, String videoDescription) {
        return mRemoteDataSource.uploadVideoInfo(productModel, mediaModel, videoDescription);
    }
}
