package com.zaldelia.app.imageloader.fresco;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.facebook.common.b.i;
import com.facebook.common.internal.k;
import com.facebook.drawee.backends.pipeline.d;
import com.facebook.drawee.d.o;
import com.facebook.drawee.e.e;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.b.s;
import com.facebook.imagepipeline.c.h;
import com.facebook.imagepipeline.c.j;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.g.f;
import com.facebook.imagepipeline.request.c;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoaderApi;
import com.zaldelia.app.imageloader.size.ImageSize;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Fresco-backed loader. The pipeline is set up once per process, and only SimpleDraweeView targets
 * are drawn.
 */
public class FrescoImageLoader implements ImageLoaderApi {

    private Context context;

    public FrescoImageLoader(Context context, OkHttpClient client) {
        // Keeps the application context, so the loader does not hold on to an Activity.
        initialize(context.getApplicationContext(), client);
    }


    public void initialize(Context context, OkHttpClient client) {
        // Must be assigned before createPipelineConfig, which reads this.context for the disk
        // cache and the ActivityManager.
        this.context = context;
        h config = createPipelineConfig(client);
        // A second initialize keeps the first pipeline config and only logs. The new config is
        // built and then dropped.
        if (!com.facebook.drawee.backends.pipeline.b.d()) {
            com.facebook.drawee.backends.pipeline.b.a(context, config);
        } else {
            Logger.warn("Reintialize maybe casue unexpected result");
        }
    }

    @Override
    public void display(@NonNull DisplayOptions options) {
        displayWithCallback(options, null);
    }

    public void displayWithCallback(@NonNull DisplayOptions options,
                                    @Nullable final LoadCallback callback) {
        View view = options.getView();
        // Views of any other type, and null, are left untouched.
        if (view instanceof SimpleDraweeView && view != null) {
            SimpleDraweeView v = (SimpleDraweeView) view;
            // Reuses the view's current hierarchy when there is one, so settings not changed below
            // keep their earlier values.
            final com.facebook.drawee.e.a_2 hierarchy = v.getHierarchy() == null ?
                    com.facebook.drawee.e.b.a(v.getResources()).s() : v.getHierarchy();
            // Zero or negative sizes leave the matching hierarchy settings as they were.
            if (options.getWidth() > 0) {
                hierarchy.b(options.getWidth());
            }
            if (options.getHeight() > 0) {
                hierarchy.a(options.getHeight(), o.b.e_3);
            }
            if (options.getPlaceholder() != null) {
                hierarchy.c(options.getPlaceholder(), o.b.e_3);
            }
            // When isAnimate is set, getBorderWidth is never read; only the border color and
            // corner radius are passed.
            if (options.isAnimate()) {
                e param = e.e();
                param.a(options.getBorderColor(), options.getCornerRadius());
                hierarchy.a(param);
            } else if (options.getBorderWidth() > 0) {
                e param = e.b((float) options.getBorderWidth());
                param.a(options.getBorderColor(), options.getCornerRadius());
                hierarchy.a(param);
            }
            o.b scaleType;
            // Quality values 0 to 7 each pick their own scale type. Any other value falls back to
            // the same type as 6.
            switch (options.getQuality()) {
                case 0:
                    scaleType = o.b.a;
                    break;
                case 1:
                    scaleType = o.b.b;
                    break;
                case 2:
                    scaleType = o.b.c_3;
                    break;
                case 3:
                    scaleType = o.b.d_3;
                    break;
                case 4:
                    scaleType = o.b.e_3;
                    break;
                case 5:
                    scaleType = o.b.f_3;
                    break;
                case 6:
                    scaleType = o.b.g_2;
                    break;
                case 7:
                    scaleType = o.b.h_2;
                    break;
                default:
                    scaleType = o.b.g_2;
                    break;
            }
            hierarchy.a(scaleType);
            if (options.getFocusPoint() != null) {
                hierarchy.a(options.getFocusPoint());
            }
            hierarchy.a(options.getFadeDuration());
            v.setHierarchy(hierarchy);
            Uri uri = options.getUri();
            // A null uri goes to setImageURI(null) instead of building a request.
            if (uri != null) {
                c request = c.a(uri)
                        .c(true).a(RotationOptions.a());
                if (options.getTransformation() != null) {
                    ImageSize imageSize = options.getTransformation();
                    // Resizing needs both dimensions non-zero; a size such as 300x0 is ignored.
                    if (imageSize.getHeight() != 0 && imageSize.getWidth() != 0) {
                        request.a(new com.facebook.imagepipeline.common.e(imageSize.getWidth(), imageSize.getHeight()));
                    }
                }
                if (options.getBlurConfig() != null) {
                    request.a(new BlurPostprocessor(options.getBlurConfig()));
                }
                if (options.getProcessor() != null) {
                    request.a(options.getProcessor());
                }
                if (options.isProgressive()) {
                    request.a(com.facebook.imagepipeline.request.b.b_2.DISK_CACHE);
                }
                // With fade-in off, the request uses the shared decodeOptions built with RGB_565.
                if (!options.isFadeIn()) {
                    request.a(decodeOptions);
                }

                d controller = (d) ((d) ((d)
                        com.facebook.drawee.backends.pipeline.b.a().a(v.getController())).a(options.isFadeIn()))
                        .b(request.o());
                // Callback order: onStart on submit, then onComplete and onCached with the image
                // info on the final image, or onFailure. onProgress, onSuccess and onLoaded are
                // never called on this path.
                if (callback != null) {
                    controller.a(new com.facebook.drawee.b.c() {
                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            this.applyFinalImage(id, (f) imageInfo, animatable);
                        }

                        public void applyFinalImage(String id, f imageInfo, Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            callback.onComplete();
                            callback.onCached(imageInfo);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            super.onFailure(id, throwable);
                            callback.onFailure(throwable);
                        }

                        @Override
                        public void onSubmit(String id, Object callerContext) {
                            super.onSubmit(id, callerContext);
                            callback.onStart();
                        }
                    });
                }
                v.setController(controller.l());
            } else {
                v.setImageURI(uri);
            }
        }
    }

    @Override
    public long getCacheSize() {
        return com.facebook.drawee.backends.pipeline.b.b().g().a();
    }


    /**
     * The caller must check exists(). When the disk cache has no entry, the request's source file
     * is returned instead.
     */
    @Nullable
    public File getCachedFile(@NonNull Uri uri) {
        com.facebook.imagepipeline.request.b request = com.facebook.imagepipeline.request.b.fromUri(uri);
        com.facebook.cache.disk.h cache = j.a().g();
        com.facebook.cache.a.d key = com.facebook.imagepipeline.b.j.a().c(request, false);
        File file = request.getSourceFile();
        return cache.d(key) && cache.a(key) != null ? ((com.facebook.a.b) cache.a(key)).c() : file;
    }
    @Override
    public void download(@NonNull final Uri uri, final LoadCallback<File> callback) {
        final com.facebook.imagepipeline.request.b request = com.facebook.imagepipeline.request.b.fromUri(uri);
        File file = getCachedFile(uri);
        if (null != file && file.exists()) {
            //如果本地有图片，直接返回
            callback.onSuccess(file);
            callback.onCached(file);
        } else {
            callback.onStart();
            callback.onProgress(0);
            com.facebook.b.c<com.facebook.common.g.a_2<com.facebook.imagepipeline.g.c>> dataSource =
                    com.facebook.drawee.backends.pipeline.b.c().a(request, true);
            dataSource.a(new com.facebook.b.b<com.facebook.common.g.a_2<com.facebook.imagepipeline.g.c>>() {
                @Override
                protected void onNewResultImpl(com.facebook.b.c<com.facebook.common.g.a_2<com.facebook.imagepipeline.g.c>> dataSource) {
                    // onComplete fires whenever this branch runs. onLoaded and onCached follow
                    // only if the cache lookup then returns a file.
                    if (dataSource.b() && dataSource.d() != null) {
                        File file = getCachedFile(uri);
                        callback.onComplete();
                        if (file != null){
                            callback.onLoaded(file);
                            callback.onCached(file);
                        }
                    }
                }

                @Override
                protected void onFailureImpl(com.facebook.b.c<com.facebook.common.g.a_2<com.facebook.imagepipeline.g.c>> dataSource) {
                    // The data source's own cause is not passed on; callers always get this fixed
                    // RuntimeException.
                    callback.onFailure(new RuntimeException("onFailureImpl"));
                }

                @Override
                public void onProgressUpdate(com.facebook.b.c<com.facebook.common.g.a_2<com.facebook.imagepipeline.g.c>> dataSource) {
                    super.onProgressUpdate(dataSource);
                    // The cast truncates, so 0.456 becomes 45.
                    callback.onProgress((int) (dataSource.g() * 100.0F));
                }
            }, i.b());
        }
    }

    @Override
    public void clearCache() {
        com.facebook.drawee.backends.pipeline.b.c().c();
    }

    private final static com.facebook.imagepipeline.common.b decodeOptions = com.facebook.imagepipeline.common.b
            .b().a(true).a(Bitmap.Config.RGB_565).h();

    /**
     * Disk cache figures are in bytes: 200 MiB is 209,715,200 and 20 MiB is 20,971,520.
     */
    public h createPipelineConfig(OkHttpClient okHttpClient) {
        Bitmap.Config config = Bitmap.Config.RGB_565;
        com.facebook.cache.disk.b diskCache = com.facebook.cache.disk.b
                .a(context)
                .a(200L * 1024 * 1024)
                .b(20L * 1024 * 1024)
                .a(true)
                .a();

        return com.facebook.imagepipeline.backends.okhttp3.a_2.a(context, okHttpClient)
                .a(true)
                .b(true)
                .a(config)
                .a(diskCache)
                .a(new FrescoImageLoader.MemoryParamsSupplier((ActivityManager) this.context
                        .getSystemService(Context.ACTIVITY_SERVICE))).a();
    }


    /**
     * Each b() call builds fresh params from the current memory class.
     */
    public static class MemoryParamsSupplier implements k {

        private final ActivityManager activityManager;

        @Override
        public Object b() {
            return getMemoryCacheParams();
        }

        public MemoryParamsSupplier(ActivityManager activityManager) {
            this.activityManager = activityManager;
        }

        public s getMemoryCacheParams() {
            // From API 21, the limits after the cache size are 128, 20 MiB and 128. Below API 21
            // they are 256 and unbounded.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    new s(computeMaxCacheSize(), 128,
                            20 * 1024 * 1024, 128, Integer.MAX_VALUE) :
                    new s(computeMaxCacheSize(), 256,
                            Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        private int computeMaxCacheSize() {
            // The memory class is in MiB and converted to bytes. Below 32 MiB the result is 4 MiB,
            // below 64 MiB it is 6 MiB, otherwise a fifth: 256 MiB gives 53,687,091 bytes.
            int memoryClass = activityManager.getMemoryClass() * (1024 * 1024);
            final int max = Math.min(memoryClass, Integer.MAX_VALUE);
            if (max < 32 * 1024 * 1024) {
                return 4 * 1024 * 1024;
            } else if (max < 64 * 1024 * 1024) {
                return 6 * 1024 * 1024;
            } else {
                return max / 5;
            }
        }
    }
}
