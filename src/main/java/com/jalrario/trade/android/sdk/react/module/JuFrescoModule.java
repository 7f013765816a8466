/*
 * React Native module, registered under the stock name "FrescoModule", that initializes Fresco's
 * image pipeline once per process and can clear its caches when the host is destroyed. initialize
 * registers the module as a lifecycle listener, which is what lets onHostDestroy run
 * clearSensitiveData when clearOnDestroy is set. The Fresco config comes either from the
 * constructor or from getDefaultConfigBuilder. That builder downsamples images, decodes to
 * RGB_565, sets up a bounded disk cache and uses CacheParamsSupplier for memory limits.
 */
package com.jalrario.trade.android.sdk.react.module;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.common.ModuleDataCleaner;
import com.facebook.react.modules.fresco.FrescoModule;

@ReactModule(
        name = "FrescoModule"
)
public class JuFrescoModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ModuleDataCleaner.Cleanable {
    /**
     * Only the one-argument constructor defaults this to true; it decides whether onHostDestroy
     * wipes the image caches.
     */
    private final boolean mClearOnDestroy;
    @Nullable
    private ImagePipelineConfig mConfig;

    public JuFrescoModule(ReactApplicationContext reactContext) {
        this(reactContext, true, (ImagePipelineConfig) null);
    }

    public JuFrescoModule(ReactApplicationContext reactContext, boolean clearOnDestroy) {
        this(reactContext, clearOnDestroy, (ImagePipelineConfig) null);
    }

    public JuFrescoModule(ReactApplicationContext reactContext, boolean clearOnDestroy, @Nullable ImagePipelineConfig config) {
        super(reactContext);
        this.mClearOnDestroy = clearOnDestroy;
        this.mConfig = config;
    }

    public String getName() {
        return "FrescoModule";
    }

    public void initialize() {
        this.getReactApplicationContext().addLifecycleEventListener(this);
        // Fresco is configured only if nothing in the process has initialized it yet; otherwise
        // this module's config is not applied.
        if (!Fresco.hasBeenInitialized()) {
            if (!hasBeenInitialized()) {
                // 本地库交由 SoLoader 加载 (Fresco 1.13 loads them through SoLoader itself; its shim is gone)
                // A config passed to the constructor wins; otherwise the default builder below is
                // used.
                if (this.mConfig == null) {
                    this.mConfig = getDefaultConfigBuilder(this.getReactApplicationContext()).build();
                }

                Fresco.initialize(this.getReactApplicationContext().getApplicationContext(), this.mConfig);
            } else if (this.mConfig != null) {
                com.facebook.common.logging.FLog.w("ReactNative", "Fresco has already been initialized with a different config. The new Fresco configuration will be ignored!");
            }

            // Once Fresco is set up, the config is no longer needed, so the reference is dropped.
            this.mConfig = null;
        }
    }

    public static ImagePipelineConfig.Builder getDefaultConfigBuilder(ReactContext context) {
        // The disk cache is capped at 209715200 bytes (200 MB), or 20971520 bytes (20 MB) when the
        // device is low on disk space.
        com.facebook.cache.disk.DiskCacheConfig diskCacheConfig = com.facebook.cache.disk.DiskCacheConfig.newBuilder(context).setMaxCacheSize(209715200L).setMaxCacheSizeOnLowDiskSpace(20971520L).build();
        // Starts from React Native's default builder and overrides it; RGB_565 stores 2 bytes per
        // pixel instead of 4 for ARGB_8888.
        return FrescoModule.getDefaultConfigBuilder(context)
                .setDownsampleEnabled(true)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setBitmapMemoryCacheParamsSupplier(new CacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)));
    }

    public static boolean hasBeenInitialized() {
        return Fresco.hasBeenInitialized();
    }

    public void onHostResume() {
    }

    public void onHostPause() {
    }

    public void onHostDestroy() {
        // The cache calls below need an initialized Fresco, so they are skipped otherwise.
        if (hasBeenInitialized() && this.mClearOnDestroy) {
            this.clearSensitiveData();
        }

    }

    /**
     * After the pipeline-wide clear, each memory cache is emptied again with an always-true
     * predicate so no entry is left.
     */
    public void clearSensitiveData() {
        Fresco.getImagePipeline().clearCaches();
        ImagePipelineFactory imagePipeline = Fresco.getImagePipelineFactory();
        imagePipeline.getBitmapCountingMemoryCache().clear();
        imagePipeline.getBitmapCountingMemoryCache().removeAll(com.facebook.common.internal.AndroidPredicates.True());
        imagePipeline.getBitmapMemoryCache().removeAll(com.facebook.common.internal.AndroidPredicates.True());
        imagePipeline.getEncodedMemoryCache().removeAll(com.facebook.common.internal.AndroidPredicates.True());
    }

    /**
     * Unlike CacheParamsSupplier, this uses a quarter of memory above 64 MB, so 128 MB gives 32
     * MB. A missing ActivityManager counts as unlimited memory, giving Integer.MAX_VALUE / 4.
     */
    private static int getMaxCacheSize(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int maxMemory;
        if (manager == null) {
            maxMemory = Integer.MAX_VALUE;
        } else {
            maxMemory = Math.min(manager.getMemoryClass() * 1024 * 1024, Integer.MAX_VALUE);
        }

        if (maxMemory < 33554432) {
            return 4194304;
        } else if (maxMemory < 67108864) {
            return 6291456;
        } else {
            return maxMemory / 4;
        }
    }
}
