/*
 * Implements ImageLoaderApi on Fresco. The constructor initialises Fresco once per process with an
 * OkHttp-backed pipeline, a 200 MB disk cache, RGB_565 bitmaps and bitmap cache limits scaled to
 * the device memory class. displayWithCallback turns DisplayOptions into a drawee hierarchy
 * (placeholder, failure image, rounding, scale type, fade) and an image request (resize, blur or
 * custom postprocessor, cache-only level, static decode), then sets a controller on a
 * SimpleDraweeView. download hands back a file from the main disk cache when one exists. Otherwise
 * it fetches and decodes the image and reports progress and completion on the UI thread.
 */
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

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.cache.disk.FileCache;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoaderApi;
import com.zaldelia.app.imageloader.size.ImageSize;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;

import okhttp3.OkHttpClient;

public class FrescoImageLoader implements ImageLoaderApi {

    private Context context;

    public FrescoImageLoader(Context context, OkHttpClient client) {
        // The application context is used so the long-lived Fresco pipeline keeps no reference to
        // an activity.
        initialize(context.getApplicationContext(), client);
    }


    public void initialize(Context context, OkHttpClient client) {
        // This must come before createPipelineConfig, which reads this.context for the disk cache
        // and the ActivityManager.
        this.context = context;
        ImagePipelineConfig config = createPipelineConfig(client);
        // Fresco is process-wide. For a second loader the config is still built, but it is
        // discarded with only a warning, and the first pipeline stays in use.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context, config);
        } else {
            Logger.warn("Reintialize maybe casue unexpected result");
        }
    }

    @Override
    public void display(@NonNull DisplayOptions options) {
        displayWithCallback(options, null);
    }

    /**
     * Does nothing unless the options' view is a SimpleDraweeView. callback may be null; when
     * given, it gets onStart on submit, onComplete then onCached(ImageInfo) on the final image,
     * and onFailure with the pipeline's throwable.
     */
    public void displayWithCallback(@NonNull DisplayOptions options,
                                    @Nullable final LoadCallback callback) {
        View view = options.getView();
        if (view instanceof SimpleDraweeView && view != null) {
            SimpleDraweeView v = (SimpleDraweeView) view;
            // The view's existing hierarchy is reused, so settings these options leave alone stay
            // as they were; a default one is built only when none exists.
            final GenericDraweeHierarchy hierarchy = v.getHierarchy() == null ?
                    GenericDraweeHierarchyBuilder.newInstance(v.getResources()).build() : v.getHierarchy();
            // Unset (zero) image resources leave the matching hierarchy settings as they were.
            if (options.getPlaceholderResId() > 0) {
                hierarchy.setPlaceholderImage(options.getPlaceholderResId());
            }
            if (options.getFailureResId() > 0) {
                hierarchy.setFailureImage(options.getFailureResId(), ScalingUtils.ScaleType.CENTER);
            }
            // The drawable placeholder is applied after the resource id, so when both are set the
            // drawable wins, drawn with CENTER scaling.
            if (options.getPlaceholder() != null) {
                hierarchy.setPlaceholderImage(options.getPlaceholder(), ScalingUtils.ScaleType.CENTER);
            }
            // A circle wins over a corner radius; either gets the border color and width.
            if (options.isCircle()) {
                RoundingParams param = RoundingParams.asCircle();
                param.setBorder(options.getBorderColor(), options.getBorderWidth());
                hierarchy.setRoundingParams(param);
            } else if (options.getCornerRadius() > 0) {
                RoundingParams param = RoundingParams.fromCornersRadius((float) options.getCornerRadius());
                param.setBorder(options.getBorderColor(), options.getBorderWidth());
                hierarchy.setRoundingParams(param);
            }
            // quality picks the scale type, from 0 for FIT_XY up to 7 for FOCUS_CROP. Any other
            // value, such as -1 or 8, falls back to CENTER_CROP.
            ScalingUtils.ScaleType scaleType;
            switch (options.getQuality()) {
                case 0:
                    scaleType = ScalingUtils.ScaleType.FIT_XY;
                    break;
                case 1:
                    scaleType = ScalingUtils.ScaleType.FIT_START;
                    break;
                case 2:
                    scaleType = ScalingUtils.ScaleType.FIT_CENTER;
                    break;
                case 3:
                    scaleType = ScalingUtils.ScaleType.FIT_END;
                    break;
                case 4:
                    scaleType = ScalingUtils.ScaleType.CENTER;
                    break;
                case 5:
                    scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                    break;
                case 6:
                    scaleType = ScalingUtils.ScaleType.CENTER_CROP;
                    break;
                case 7:
                    scaleType = ScalingUtils.ScaleType.FOCUS_CROP;
                    break;
                default:
                    scaleType = ScalingUtils.ScaleType.CENTER_CROP;
                    break;
            }
            hierarchy.setActualImageScaleType(scaleType);
            // Fresco uses the focus point with FOCUS_CROP, which is quality 7.
            if (options.getFocusPoint() != null) {
                hierarchy.setActualImageFocusPoint(options.getFocusPoint());
            }
            // The fade duration is applied on every call, including a value of zero.
            hierarchy.setFadeDuration(options.getFadeDuration());
            v.setHierarchy(hierarchy);
            Uri uri = options.getUri();
            if (uri != null) {
                ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true).setRotationOptions(RotationOptions.autoRotate());
                if (options.getTransformation() != null) {
                    ImageSize imageSize = options.getTransformation();
                    // A resize hint is sent only when both dimensions are nonzero; a 0 in either
                    // sends none.
                    if (imageSize.getHeight() != 0 && imageSize.getWidth() != 0) {
                        request.setResizeOptions(new ResizeOptions(imageSize.getWidth(), imageSize.getHeight()));
                    }
                }
                if (options.getBlurConfig() != null) {
                    request.setPostprocessor(new BlurPostprocessor(options.getBlurConfig()));
                }
                // A request holds one postprocessor. This one is set after the blur, so when both
                // are present the custom processor is the one kept.
                if (options.getProcessor() != null) {
                    request.setPostprocessor(options.getProcessor());
                }
                // With DISK_CACHE as the lowest permitted level, the request is served only from
                // memory or disk caches, so an uncached image is not downloaded.
                if (options.isProgressive()) {
                    request.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE);
                }
                // Without fade-in, decoding uses the shared static options: first frame only, in
                // RGB_565.
                if (!options.isFadeIn()) {
                    request.setImageDecodeOptions(decodeOptions);
                }

                // Passing the old controller lets Fresco reuse it for this view. Animations
                // autoplay only when fade-in is set.
                PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(v.getController())
                        .setAutoPlayAnimations(options.isFadeIn())
                        .setImageRequest(request.build());
                if (callback != null) {
                    // Each override calls super first, then forwards to the callback.
                    controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            this.applyFinalImage(id, imageInfo, animatable);
                        }

                        public void applyFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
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
                v.setController(controller.build());
            } else {
                // uri is null on this branch, so the view gets a null URI and shows no actual
                // image, while the hierarchy settings above still apply.
                v.setImageURI(uri);
            }
        }
    }

    @Override
    public long getCacheSize() {
        // Returns the bytes currently used by the main disk cache.
        return Fresco.getImagePipelineFactory().getMainFileCache().getSize();
    }


    /**
     * Looks up the URI's encoded-image key in the main disk cache and returns the backing file on
     * a hit. Otherwise it returns the request's source file, which may not exist, so callers check
     * exists().
     */
    @Nullable
    public File getCachedFile(@NonNull Uri uri) {
        ImageRequest request = ImageRequest.fromUri(uri);
        FileCache cache = ImagePipelineFactory.getInstance().getMainFileCache();
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, false);
        File file = request.getSourceFile();
        return cache.hasKey(key) && cache.getResource(key) != null ? ((FileBinaryResource) cache.getResource(key)).getFile() : file;
    }
    /**
     * callback must be non-null. On a cache hit it gets onSuccess then onCached with the same
     * file, synchronously, with no onStart. On a miss it gets onStart and onProgress(0) at once,
     * then the pipeline events.
     */
    @Override
    public void download(@NonNull final Uri uri, final LoadCallback<File> callback) {
        final ImageRequest request = ImageRequest.fromUri(uri);
        File file = getCachedFile(uri);
        if (null != file && file.exists()) {
            //如果本地有图片，直接返回
            callback.onSuccess(file);
            callback.onCached(file);
        } else {
            callback.onStart();
            callback.onProgress(0);
            DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(request, true);
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // Intermediate results from progressive decoding are skipped until the data
                    // source has finished.
                    CloseableReference<CloseableImage> result = dataSource.isFinished() ? dataSource.getResult() : null;
                    if (result != null) {
                        // The lookup is repeated after the fetch so the file can be handed back if
                        // the disk cache now holds it.
                        File file = getCachedFile(uri);
                        callback.onComplete();
                        // onComplete fires even when no file is found; onLoaded and onCached fire
                        // only with a file.
                        if (file != null){
                            callback.onLoaded(file);
                            callback.onCached(file);
                        }
                    }
                    // The decoded reference is closed in every case so its bitmap is released;
                    // closeSafely accepts null.
                    CloseableReference.closeSafely(result);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // The pipeline's own failure cause is not passed on; the callback gets a
                    // generic exception.
                    callback.onFailure(new RuntimeException("onFailureImpl"));
                }

                @Override
                public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    super.onProgressUpdate(dataSource);
                    // Progress runs from 0 to 1 and is turned into a truncated percent, so 0.456
                    // gives 45.
                    callback.onProgress((int) (dataSource.getProgress() * 100.0F));
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    @Override
    public void clearCache() {
        // Fresco clears both its memory caches and its disk caches here.
        Fresco.getImagePipeline().clearCaches();
    }

    /**
     * Static options shared by all loaders: force a still image and decode in RGB_565.
     */
    private final static ImageDecodeOptions decodeOptions = ImageDecodeOptions
            .newBuilder().setForceStaticImage(true).setBitmapConfig(Bitmap.Config.RGB_565).build();

    public ImagePipelineConfig createPipelineConfig(OkHttpClient okHttpClient) {
        // RGB_565 uses 2 bytes per pixel and has no alpha, so a 1000×1000 bitmap takes 2,000,000
        // bytes instead of 4,000,000.
        Bitmap.Config config = Bitmap.Config.RGB_565;
        // The limit is 200 MB, or 20 MB when the device is low on disk space. The index is filled
        // from existing files at startup.
        DiskCacheConfig diskCache = DiskCacheConfig
                .newBuilder(context)
                .setMaxCacheSize(200L * 1024 * 1024)
                .setMaxCacheSizeOnLowDiskSpace(20L * 1024 * 1024)
                .setIndexPopulateAtStartupEnabled(true)
                .build();

        // Downsampling plus network resize/rotate let a request's ResizeOptions shrink the image
        // while it is decoded.
        return OkHttpImagePipelineConfigFactory.newBuilder(context, okHttpClient)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setBitmapsConfig(config)
                .setMainDiskCacheConfig(diskCache)
                .setBitmapMemoryCacheParamsSupplier(new FrescoImageLoader.MemoryParamsSupplier((ActivityManager) this.context
                        .getSystemService(Context.ACTIVITY_SERVICE))).build();
    }


    /**
     * Each get() call builds fresh params from the current memory class.
     */
    public static class MemoryParamsSupplier implements Supplier<MemoryCacheParams> {

        private final ActivityManager activityManager;

        @Override
        public MemoryCacheParams get() {
            return getMemoryCacheParams();
        }

        public MemoryParamsSupplier(ActivityManager activityManager) {
            this.activityManager = activityManager;
        }

        /**
         * From Lollipop on: the computed size, at most 128 entries, a 20 MB eviction queue of at
         * most 128 entries, and no single-entry limit. Before Lollipop: 256 entries and unlimited
         * eviction limits.
         */
        public MemoryCacheParams getMemoryCacheParams() {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                    new MemoryCacheParams(computeMaxCacheSize(), 128,
                            20 * 1024 * 1024, 128, Integer.MAX_VALUE) :
                    new MemoryCacheParams(computeMaxCacheSize(), 256,
                            Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }

        /**
         * The memory class in MB is converted to bytes. Below 32 MB the limit is 4 MB; below 64 MB
         * it is 6 MB; otherwise it is one fifth, so 48 gives 6 MB and 256 gives 268,435,456 / 5 =
         * 53,687,091 bytes.
         */
        private int computeMaxCacheSize() {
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
