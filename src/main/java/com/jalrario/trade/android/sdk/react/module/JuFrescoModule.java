package com.jalrario.trade.android.sdk.react.module;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.b;
import com.facebook.imagepipeline.c.h;
import com.facebook.imagepipeline.c.j;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.common.ModuleDataCleaner;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.soloader.g;

/**
 * Registered under the stock module's name so JS reaches this one instead; JuMainReactPackage
 * removes the stock module from the list.
 */
@ReactModule(
        name = "FrescoModule"
)
public class JuFrescoModule extends ReactContextBaseJavaModule implements LifecycleEventListener, ModuleDataCleaner.Cleanable {
    /**
     * When true, onHostDestroy calls clearSensitiveData.
     */
    private final boolean mClearOnDestroy;
    @Nullable
    private h mConfig;

    public JuFrescoModule(ReactApplicationContext reactContext) {
        this(reactContext, true, (h) null);
    }

    public JuFrescoModule(ReactApplicationContext reactContext, boolean clearOnDestroy) {
        this(reactContext, clearOnDestroy, (h) null);
    }

    public JuFrescoModule(ReactApplicationContext reactContext, boolean clearOnDestroy, @Nullable h config) {
        super(reactContext);
        this.mClearOnDestroy = clearOnDestroy;
        this.mConfig = config;
    }

    public String getName() {
        return "FrescoModule";
    }

    public void initialize() {
        this.getReactApplicationContext().addLifecycleEventListener(this);
        if (!b.d()) {
            if (!hasBeenInitialized()) {
                // 本地库交由 SoLoader 加载
                com.facebook.common.h.a_2.a(new com.facebook.common.h.a_2.b() {
                    @Override
                    public void loadLibrary(String libraryName) {
                        g.a(libraryName);
                    }
                });
                // A config passed to the constructor wins; otherwise the default builder below is
                // used.
                if (this.mConfig == null) {
                    this.mConfig = getDefaultConfigBuilder(this.getReactApplicationContext()).a();
                }

                b.a(this.getReactApplicationContext().getApplicationContext(), this.mConfig);
            } else if (this.mConfig != null) {
                com.facebook.common.d.a_2.d("ReactNative", "Fresco has already been initialized with a different config. The new Fresco configuration will be ignored!");
            }

            // The config is not kept after initialization.
            this.mConfig = null;
        }
    }

    /**
     * Starts from React Native's default builder, then switches bitmaps to RGB_565 (two bytes per
     * pixel instead of four for ARGB_8888). Memory cache parameters come from CacheParamsSupplier.
     */
    public static h.a_2 getDefaultConfigBuilder(ReactContext context) {
        com.facebook.cache.disk.b diskCacheConfig = com.facebook.cache.disk.b.a(context).a(209715200L).b(20971520L).a();
        return FrescoModule.getDefaultConfigBuilder(context)
                .a(true)
                .a(Bitmap.Config.RGB_565)
                .a(diskCacheConfig)
                .a(new CacheParamsSupplier((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)));
    }

    /**
     * The same check that guards initialize.
     */
    public static boolean hasBeenInitialized() {
        return b.d();
    }

    public void onHostResume() {
    }

    public void onHostPause() {
    }

    /**
     * Clears only when both conditions hold, so a module built with clearOnDestroy false keeps its
     * cached data.
     */
    public void onHostDestroy() {
        if (hasBeenInitialized() && this.mClearOnDestroy) {
            this.clearSensitiveData();
        }

    }

    public void clearSensitiveData() {
        b.c().c();
        j imagePipeline = b.b();
        imagePipeline.b().a();
        imagePipeline.b().a(com.facebook.common.internal.a_2.a());
        imagePipeline.c().a(com.facebook.common.internal.a_2.a());
        imagePipeline.e().a(com.facebook.common.internal.a_2.a());
    }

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
