/*
 * Wraps one shared Retrofit instance and its ApiServer proxy in a lazily created singleton, built
 * from a RetrofitConfig that supplies the base URL, converter and call-adapter factories, timeouts
 * and interceptors. init stores the config and a params processor, then creates the instance. The
 * constructor builds the OkHttp client and Retrofit once. get and post pass caller parameters
 * through the processor before calling ApiServer, while uploadFile passes its parts straight
 * through. downloadFile maps the response body into a file on disk.
 */
package com.zaldelia.app.net.http;

import android.support.annotation.NonNull;

import com.zaldelia.app.net.http.okhttp.CountingResponseBody;
import com.zaldelia.app.net.http.okhttp.DownloadListener;
import com.xiaoenai.library.log.core.Logger;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class RetrofitManager {

    @NonNull
    private static RetrofitManager mInstance;
    private static RetrofitConfig mConfig;
    private static ConstructParamsProcessor mPreConstructParamsProcessor;

    /**
     * Must run before the first getInstance, because the constructor reads mConfig. A second call
     * replaces the config and processor fields, but the Retrofit and ApiServer already built keep
     * the first config. Only get and post see a new processor.
     */
    public static void init(RetrofitConfig config, ConstructParamsProcessor processor) {
        mConfig = config;
        mPreConstructParamsProcessor = processor;
        if (mInstance == null) {
            mInstance = new RetrofitManager();
        }
    }

    /**
     * Double-checked lazy creation that returns the instance made by init when one exists.
     */
    public static RetrofitManager getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }

    private static Retrofit mRetrofit;
    private static ApiServer apiServer;

    private RetrofitManager() {
        mRetrofit = newRetrofit();
        apiServer = mRetrofit.create(ApiServer.class);
    }

    /**
     * Converter factories are added in list order, and Retrofit consults them in that order, so
     * the first factory able to handle a type wins. A null or empty list adds none.
     */
    private Retrofit newRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(mConfig.getBaseUrl());

        List<Converter.Factory> converters = mConfig.getConverterFactories();
        if (converters != null && !converters.isEmpty()) {
            for (Converter.Factory converter : converters) {
                builder.addConverterFactory(converter);
            }
        }

        List<CallAdapter.Factory> adapters = mConfig.getAdapterFactories();
        if (adapters != null && !adapters.isEmpty()) {
            for (CallAdapter.Factory adapter : adapters) {
                builder.addCallAdapterFactory(adapter);
            }
        }

        builder.client(getOkHttpClient())
                .build();

        return builder.build();
    }

    /**
     * Each call builds a new client with its own ConnectionPool. Retry on connection failure is
     * off, so a dropped connection reaches the caller as an error.
     */
    public OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(mConfig.getConnectTimeoutSeconds(), TimeUnit.SECONDS)
                .readTimeout(mConfig.getReadTimeoutSeconds(), TimeUnit.SECONDS)
                .writeTimeout(mConfig.getReadTimeoutSeconds(), TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .connectionPool(new ConnectionPool())
                .build();

        // Interceptors are added as application interceptors in list order, so the first in the
        // list sees each request first.
        List<Interceptor> interceptors = mConfig.getInterceptors();
        if (interceptors != null && !interceptors.isEmpty()) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        return builder.build();
    }

    public ApiServer getApiServer() {
        return apiServer;
    }

    public Flowable<String> get(String url, Map<String, String> params) {
        Logger.info("get : {}", url);
        Logger.info("get : {}", params);
        // The processor runs on every request, so init must have supplied one before get or post
        // is used.
        return getApiServer().get(url, mPreConstructParamsProcessor.process(params));
    }

    public Flowable<String> post(String url, Map<String, String> params) {
        Logger.info("post : {}", url);
        Logger.info("post : {}", params);
        return getApiServer().post(url, mPreConstructParamsProcessor.process(params));
    }

    public Flowable<String> uploadFile(String url, Map<String, RequestBody> params) {
        Logger.info("uploadFile : {}", url);
        Logger.info("uploadFile : {}", params);
        return getApiServer().uploadFile(url, params);
    }

    public Flowable<File> downloadFile(String url, String saveFile) {
        Logger.info("downloadFile url: {}", url);
        Logger.info("downloadFile saveFile: {}", saveFile);
        return downloadFile(url, saveFile, null);
    }

    /**
     * listener may be null, as the two-argument overload passes it. Each emitted body is written
     * to saveFile and replaced in the stream by that File.
     */
    public Flowable<File> downloadFile(String url, final String saveFile, final DownloadListener listener) {
        Logger.info("downloadFile url: {}", url);
        Logger.info("downloadFile saveFile: {}", saveFile);
        return getApiServer().downloadFile(url).map(responseBody -> {
            return parseNetworkResponseToFile(responseBody, saveFile, listener);
        });
    }

    private File parseNetworkResponseToFile(ResponseBody responseBody, String destinationPath,
                                            DownloadListener listener) throws IOException {
        File localFile = new File(destinationPath);
        BufferedSink sink = Okio.buffer(Okio.sink(localFile));
        // saved becomes true only after the whole body is written and the sink closed. If writeAll
        // or close throws, the finally block deletes the partial file and the exception reaches
        // the Flowable as an error.
        boolean saved = false;
        try {
            CountingResponseBody countingResponseBody =
                    new CountingResponseBody(responseBody, listener);
            sink.writeAll(countingResponseBody.source());
            sink.close();
            saved = true;
        } finally {
            // The nested finally still closes responseBody and removes a failed file even when
            // closing the sink throws.
            try {
                sink.close();
            } finally {
                responseBody.close();
                if (!saved) {
                    localFile.delete();
                }
            }
        }
        return localFile;
    }

}
