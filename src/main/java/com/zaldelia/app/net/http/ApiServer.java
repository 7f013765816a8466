/*
 * Retrofit service for the app's HTTP calls. Every method takes the full address through @Url, so
 * callers choose the endpoint per request. Every method also sends Connection: close, so
 * connections are not kept alive. The methods cover form POST, query GET, streamed file download
 * as a raw ResponseBody, and multipart upload of one part or a map of parts. Each returns a
 * Flowable.
 */
package com.zaldelia.app.net.http;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * API 接口
 */
public interface ApiServer {

    /**
     * The map's entries are URL-encoded as form fields in the request body.
     */
    @Headers("Connection:close")
    @FormUrlEncoded
    @POST
    Flowable<String> post(@Url String path, @FieldMap Map<String, String> params);


    /**
     * The map's entries are appended to the URL as query parameters.
     */
    @Headers("Connection:close")
    @GET
    Flowable<String> get(@Url String path, @QueryMap Map<String, String> params);
    /**
     * 文件下载
     */
    @Headers("Connection:close")
    @Streaming
    @GET
    Flowable<ResponseBody> downloadFile(@Url String url);

    /**
     * 单个文件上传
     */
    @Headers("Connection:close")
    @Multipart
    @POST
    Flowable<String> uploadFile(@Url String url, @Part MultipartBody.Part body);

    /**
     * 多个文件上传
     */
    @Headers("Connection:close")
    @Multipart
    @POST
    Flowable<String> uploadFile(@Url String url, @PartMap Map<String, RequestBody> params);
}
