/*
 * Implements every file-load callback with an empty body. It can be passed to
 * FrescoImageLoader.download, which calls its callback without null checks, when the caller wants
 * no notifications.
 */
package com.zaldelia.app.imageloader.callback;

import com.zaldelia.app.imageloader.ImageLoaderApi;

import java.io.File;

public class NoOpLoadCallback implements ImageLoaderApi.LoadCallback<File> {

    @Override
    public void onSuccess(File file) {

    }

    @Override
    public void onLoaded(File file) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onCached(File data) {

    }

    @Override
    public void onFailure(Throwable throwable) {

    }
}
