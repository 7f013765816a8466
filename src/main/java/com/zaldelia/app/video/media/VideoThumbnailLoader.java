/*
 * Produces video thumbnails for image views in the background through one shared instance. Each
 * request runs a LoadThumbnailTask on the AsyncTask thread pool. The task tries the in-memory LRU
 * cache first, then a JPEG file at the path from AlbumUtils.createTempImagePath. Failing both, it
 * builds a new thumbnail from the video and writes it to that file. The bitmap, or null, goes to
 * the callback on the main thread together with the original path and image view.
 */
package com.zaldelia.app.video.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.zaldelia.app.common.utils.AlbumUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoThumbnailLoader {

    private static VideoThumbnailLoader INSTANCE = new VideoThumbnailLoader();

    /**
     * Capacity is in kilobytes to match sizeOf, and is one eighth of the heap limit. For example,
     * a 256 MB heap limit gives 32768 units.
     */
    final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);

    /**
     * sizeOf counts in kilobytes; for example, a 200 by 200 ARGB_8888 bitmap holds 160000 bytes
     * and counts as 156 units.
     */
    private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(cacheSize) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return sizeOfBitmap(key, value);
        }

        protected int sizeOfBitmap(String key, Bitmap img) {
            return img.getByteCount() / 1024;
        }
    };

    private VideoThumbnailLoader() {
    }

    public static VideoThumbnailLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; every call starts a new task, even for the same view, and results reach the
     * callback in the order the tasks finish.
     */
    public void loadThumbnail(String videoPath, ImageView imageView, int w, int h,
                              ThumbnailCallback callback) {
        new LoadThumbnailTask(videoPath, imageView, w, h, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class LoadThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

        private String path;

        private ImageView imageView;

        private int width, height;

        private ThumbnailCallback callback;

        public LoadThumbnailTask(String path, ImageView imageView,
                                 int w, int h, ThumbnailCallback cb) {
            this.path = path;
            this.imageView = imageView;
            this.width = w;
            this.height = h;
            this.callback = cb;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return loadBitmap(voids);
        }

        protected Bitmap loadBitmap(Void... voids) {
            Bitmap resultBmp = null;
            if (!TextUtils.isEmpty(path)) {
                String cacheKey = getCacheKey(path);
                resultBmp = memoryCache.get(cacheKey);
                // A cached bitmap that has been recycled is treated as a miss and rebuilt.
                if (resultBmp == null || resultBmp.isRecycled()) {
                    String temp = AlbumUtils.createTempImagePath(path);
                    File imgFile = new File(temp);
                    if (imgFile != null && imgFile.exists()) {
                        resultBmp = BitmapFactory.decodeFile(imgFile.getPath());
                        // A file that exists but fails to decode is overwritten with a fresh
                        // thumbnail.
                        if (resultBmp == null) {
                            resultBmp = createThumbnail(path, width, height,
                                    MediaStore.Video.Thumbnails.MICRO_KIND);
                            saveBitmap(imgFile, resultBmp, Bitmap.CompressFormat.JPEG);
                        }
                    } else {
                        resultBmp = createThumbnail(path, width, height,
                                MediaStore.Video.Thumbnails.MICRO_KIND);
                        saveBitmap(imgFile, resultBmp, Bitmap.CompressFormat.JPEG);
                    }
                    // Only a non-null result is cached, so a video that yields no thumbnail is
                    // retried on every request.
                    if (resultBmp != null) {
                        memoryCache.put(cacheKey, resultBmp);
                    }
                }
            }
            return resultBmp;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverResult(bitmap);
        }

        /**
         * The callback is called unconditionally, so a null callback throws here; bitmap is null
         * when path is empty or no thumbnail could be made.
         */
        protected void deliverResult(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            callback.onThumbnailLoaded(path, imageView, bitmap);
        }
    }

    /**
     * Writes the bitmap at quality 90 in the given format; a null bitmap writes nothing, and write
     * errors are printed and otherwise ignored.
     */
    private void saveBitmap(File imgFile, Bitmap bmp, Bitmap.CompressFormat format) {
        if (bmp != null) {
            try {
                FileOutputStream fos = new FileOutputStream(imgFile);
                bmp.compress(format, 90, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes a MICRO_KIND frame from the video, then center-crops and scales it to width by height;
     * the recycle option frees the intermediate frame.
     */
    private Bitmap createThumbnail(String path, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    // Cache key is the full path of the video with a trailing underscore
    private String getCacheKey(String path) {
        // For example, /sdcard/DCIM/a.mp4 gives /sdcard/DCIM/a.mp4_.
        return path + "_";
    }

    public interface ThumbnailCallback {
        void onThumbnailLoaded(String uri, ImageView imageView, Bitmap bitmap);
    }

}
