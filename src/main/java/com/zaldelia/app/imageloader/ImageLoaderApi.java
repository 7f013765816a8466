package com.zaldelia.app.imageloader;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import java.io.File;

/**
 * Loader contract implemented by FrescoImageLoader, which sits behind ImageLoader.
 */
public interface ImageLoaderApi {
    /**
     * 加载
     *
     * @param options 配置参数
     */
    void display(@NonNull DisplayOptions options);

    /**
     * 清除缓存
     */
    void clearCache();

    /**
     * 返回缓存大小
     *
     * @return 缓存大小
     */
    long getCacheSize();

    /**
     * 下载图片
     *
     * @param uri      图片地址
     * @param callback 下载文件回调
     */
    void download(@NonNull Uri uri, LoadCallback<File> callback);


    /**
     * Marked UiThread, so these callbacks are meant to be invoked on the main thread.
     */
    @UiThread
    interface LoadCallback<T> {
        /**
         * start
         */
        void onStart();

        /**
         * 下载进度
         *
         * @param progress 下载进度
         */
        void onProgress(int progress);

        /**
         * 下载成功
         *
         * @param result 成功返回对象
         */
        void onSuccess(T result);

        /**
         * 下载失败
         *
         * @param failureCause 失败原因
         */
        void onFailure(Throwable failureCause);

        /**
         * 下载结束
         */
        void onComplete();

        /**
         * 已加载
         */
        void onLoaded(T result);

        /**
         * 从缓存中加载完成
         */
        void onCached(T result);
    }
}
