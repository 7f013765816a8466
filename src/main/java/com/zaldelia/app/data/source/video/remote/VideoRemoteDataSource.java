/*
 * Implements VideoDataSource over HTTP. Each method puts its arguments into a string map, calls
 * RetrofitManager with a path from VideoConstant, and parses the raw response string with fastjson
 * into a BaseBean wrapper around the model. Uploading takes two calls in order: uploadVideo
 * fetches an upload token, sends the file to the URL the token names and returns a
 * VideoMediaModel. uploadVideoInfo then posts that model together with the product and title. The
 * single instance is created on the first getInstance call and holds no state.
 */
package com.zaldelia.app.data.source.video.remote;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zaldelia.app.data.model.LikeResult;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.model.QNVideoResult;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.model.VideoListResult;
import com.zaldelia.app.data.model.VideoMediaModel;
import com.zaldelia.app.data.model.VideoUploadToken;
import com.zaldelia.app.data.source.video.VideoDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.RetrofitManager;
import com.zaldelia.app.net.http.okhttp.CountingRequestBody;
import com.zaldelia.app.net.http.okhttp.UploadListener;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class VideoRemoteDataSource implements VideoDataSource {

    private static VideoRemoteDataSource INSTANCE;
    private static final String SERVER_URL = "http://upload-z2.qiniu.com/";

    public static VideoRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new VideoRemoteDataSource();
        }
        return INSTANCE;
    }

    private VideoRemoteDataSource() {

    }

    @Override
    public Flowable<BaseBean<VideoDetailModel>> getVideoDetail(int videoId) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(videoId));

        // The anonymous TypeReference subclass keeps the full generic type, so fastjson can build
        // the nested model inside BaseBean instead of a bare map.
        return RetrofitManager.getInstance().get(VideoConstant.URL_GET_DETAIL, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<VideoDetailModel>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<List<VideoDetailModel>>> getFollowVideoList(int pn) {
        Map<String, String> map = new HashMap<>();
        // The page size is fixed at 20, and pn is sent unchanged as page_no.
        map.put("limit","20");
        map.put("page_no",String.valueOf(pn));

        return RetrofitManager.getInstance().get(VideoConstant.URL_GET_INDEX_FOLLOW_LIST, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<List<VideoDetailModel>>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<List<VideoDetailModel>>> getIndexVideoList(int pn) {
        Map<String, String> map = new HashMap<>();
        map.put("limit","20");
        map.put("page_no",String.valueOf(pn));

        return RetrofitManager.getInstance().get(VideoConstant.URL_GET_INDEX_RECOMMEND_LIST, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<List<VideoDetailModel>>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<List<VideoDetailModel>>> getVideoByCategory(int categoryId, int pn) {
        Map<String, String> map = new HashMap<>();
        // The category id goes out under the name scene_id, matching the scene path it is sent to.
        map.put("scene_id", String.valueOf(categoryId));
        map.put("page_no", String.valueOf(pn));
        map.put("limit", String.valueOf(20));

        return RetrofitManager.getInstance().get(VideoConstant.URL_GET_VIDEO_BY_CATEGORY, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<List<VideoDetailModel>>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<VideoListResult>> getPersonVideoList(String userToken, int pn) {
        Map<String, String> map = new HashMap<>();
        map.put("user_token", userToken);
        map.put("limit", String.valueOf(20));
        map.put("page_no", String.valueOf(pn));

        // Unlike the other list reads this one is a POST, and its result is a VideoListResult
        // object rather than a bare list.
        return RetrofitManager.getInstance().post(VideoConstant.URL_GET_PERSONAL_VIDEO_LIST, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<VideoListResult>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<List<ProductModel>>> searchProductListByKeyword(String keyword, int pn) {
        Map<String, String> map = new HashMap<>();
        // No limit is sent here, so the page size is left to the server.
        map.put("keyword", keyword);
        map.put("page_no", String.valueOf(pn));

        return RetrofitManager.getInstance().get(VideoConstant.URL_SEARCH_BY_KEYWORD, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<List<ProductModel>>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<LikeResult>> likeVideo(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));

        return RetrofitManager.getInstance().post(VideoConstant.URL_LIKE_VIDEO, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<LikeResult>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<LikeResult>> unlikeVideo(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));

        return RetrofitManager.getInstance().post(VideoConstant.URL_UNLIKE_VIDEO, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<LikeResult>>() {
                }));
    }

    @Override
    public Flowable<BaseBean<Object>> deleteVideo(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));

        return RetrofitManager.getInstance().post(VideoConstant.URL_DELETE_VIDEO, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<Object>>() {
                }));
    }

    @Override
    public Flowable<VideoMediaModel> uploadVideo(String videoPath, UploadListener listener) {
        Map<String, String> map = null;
        return RetrofitManager.getInstance().post(VideoConstant.URL_GET_VIDEO_UPLOAD_TOKEN, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<VideoUploadToken>>() {
                }))
                .flatMap(baseBean -> {
                    VideoUploadToken token = baseBean.getResult();
                    String url = token.getUploadUrl();
                    File videoFile = new File(videoPath);
                    Map<String, RequestBody> mapBody = new HashMap<>();
                    // Both parts are created with a null media type, so no content type is set on
                    // them.
                    RequestBody tokenBody = RequestBody.create(null, token.getUptoken());
                    mapBody.put("token", tokenBody);
                    RequestBody fileBody = RequestBody.create(null, videoFile);
                    // Only the file part is wrapped with the caller's listener; the token part is
                    // not.
                    CountingRequestBody countingBody = new CountingRequestBody(fileBody, listener);
                    // The key closes the quoted part name and appends a filename attribute. When
                    // it is written into a form-data header as name="key", a file called clip.mp4
                    // gives name="file"; filename="clip.mp4".
                    mapBody.put("file\"; filename=\"" + videoFile.getName(), countingBody);
                    return RetrofitManager.getInstance().uploadFile(url, mapBody)
                            .map(resp -> {
                                QNVideoResult result = JSON.parseObject(resp, QNVideoResult.class);
                                // The public URL joins the token's prefix and the returned key
                                // with the platform separator, so prefix P and key K give P/K.
                                String videoUrl = token.getUriPrefix() + File.separator + result.getKey();
                                // Height, width, duration and size are taken from the upload
                                // response, not read from the local file.
                                VideoMediaModel videoModel = new VideoMediaModel();
                                videoModel.setUrl(videoUrl);
                                videoModel.setHeight(result.getHeight());
                                videoModel.setWidth(result.getWidth());
                                videoModel.setDuration(result.getDuration());
                                videoModel.setFsize(result.getFsize());
                                return videoModel;
                            });
                });
    }

    @Override
    public Flowable<BaseBean<VideoDetailModel>> uploadVideoInfo(ProductModel productModel, VideoMediaModel videoMediaModel, String videoTitle) {
        Map<String, String> map = new HashMap<>();
        // The product and media models are each serialized to a JSON string and sent as a single
        // form field.
        map.put("product_info", JSON.toJSONString(productModel));
        map.put("video_info", JSON.toJSONString(videoMediaModel));
        map.put("video_title", videoTitle);
        // The cover URL is the uploaded video URL with a fixed query suffix, and its size is
        // copied from the video's width and height.
        String url=videoMediaModel.getUrl()+"?vframe/jpg/offset/0";
        MultimediaModel multimediaModel=new MultimediaModel();
        multimediaModel.setHeight(videoMediaModel.getHeight());
        multimediaModel.setWidth(videoMediaModel.getWidth());
        multimediaModel.setUrl(url);
        map.put("video_cover",JSON.toJSONString(multimediaModel));

        return RetrofitManager.getInstance().post(VideoConstant.URL_UPLOAD_VIDEO, map)
                .map(resp -> JSON.parseObject(resp, new TypeReference<BaseBean<VideoDetailModel>>() {
                }));

    }
}
