/*
 * Serves a single shared image loader that forwards every operation to a backend held in a static
 * field. init creates the Fresco-based backend once, using double-checked locking on a volatile
 * field, so later calls with another context or client are ignored. The forwarding methods read
 * that field directly, so init must run before any of them, or the delegate is still null.
 */
package com.zaldelia.app.imageloader;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.zaldelia.app.imageloader.fresco.FrescoImageLoader;

import java.io.File;

import okhttp3.OkHttpClient;

public class ImageLoader implements ImageLoaderApi {

    private static volatile ImageLoaderApi delegate;
    /**
     * The instance is created eagerly when the class loads, so getInstance never returns null,
     * even before init.
     */
    private static volatile ImageLoader instance = new ImageLoader();

    private ImageLoader() {
    }

    public static void init(Context context, OkHttpClient okHttpClient) {
        if (delegate == null) {
            synchronized (ImageLoader.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two backends.
                if (delegate == null) {
                    delegate = new FrescoImageLoader(context, okHttpClient);
                }
            }
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    @Override
    public void display(@NonNull DisplayOptions options) {
        delegate.display(options);
    }

    @Override
    public void clearCache() {
        delegate.clearCache();
    }

    @Override
    public long getCacheSize() {
        return delegate.getCacheSize();
    }

    @Override
    public void download(@NonNull Uri uri, LoadCallback<File> callback) {
        delegate.download(uri, callback);
    }
}
