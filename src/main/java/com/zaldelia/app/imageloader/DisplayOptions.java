/*
 * Holds the settings for one image load. A caller obtains a Builder for a target view, sets the
 * source and other options, and calls build. The constructor turns the source (a Uri, a String or
 * an Integer resource id) into a single Uri and resolves a placeholder resource into a Drawable
 * using the view's context. After construction the object exposes its values only through getters,
 * which ImageLoader's display passes on to the loading backend.
 */
package com.zaldelia.app.imageloader;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.facebook.imagepipeline.request.Postprocessor;
import com.zaldelia.app.imageloader.size.ImageSize;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DisplayOptions {

    // View对象，必须不为null
    @NonNull
    private View view;

    // 资源地址，可以是Uri、String包装的url、int资源
    private Uri uri;

    // 下载宽、高
    private int width;
    /**
     * Copied from the builder unchanged; zero when not set.
     */
    private int height;

/**
    UI操作
 */

    /**
     * 用户想要使用的图片Size
     */
    private ImageSize transformation;

    /**
     * 图片质量
     */
    private int quality;

    /**
     * 裁图时的参考裁剪点
     */
    private PointF focusPoint;

    /**
     * 占位图，默认图
     */
    private Drawable placeholder;

    @DrawableRes
    private int placeholderResId;

    /**
     * 加载失败时显示的图
     */
    @DrawableRes
    private int failureResId;

    /**
     * GIF是否需要自动播放，默认不自动播放
     */
    private boolean animate;

    private int borderWidth;

    private int cornerRadius;

    @ColorInt
    private int borderColor;

    private boolean circle;

/**
   加载相关
 */

    /**
     * 请求时是否设置渐进显示，默认为false
     */
    private boolean progressive;

    /**
     *  默认使用RGB_565
     */
    private Bitmap.Config bitmapConfig;

    private BlurConfig blurConfig;

    private boolean fadeIn;

    private int fadeDuration;

    private Postprocessor processor;

    /**
     * The source type decides how the Uri is formed; a null source or any other type leaves uri
     * null.
     */
    private DisplayOptions(Builder builder) {
        this.view = builder.view;
        if (builder.source instanceof Uri) {
            this.uri = (Uri) builder.source;
        } else if (builder.source instanceof String) {
            this.uri = parseUri((String) builder.source);
        } else if (builder.source instanceof Integer) {
            // Fresco's UriUtil turns the resource id into a resource-scheme Uri.
            this.uri = UriUtil.getUriForResourceId((Integer) builder.source);
        }
        this.width = builder.width;
        this.height = builder.height;
        this.transformation = builder.transformation;
        this.quality = builder.quality;
        this.focusPoint = builder.focusPoint;
        this.placeholder = builder.placeholder;
        // A positive resource id replaces any placeholder Drawable on the builder with one loaded
        // from the view's context; with no id the builder's Drawable, which starts null, is kept.
        if (builder.placeholderResId > 0) {
            this.placeholder = ContextCompat.getDrawable(this.view.getContext(), builder.placeholderResId);
        }
        this.placeholderResId = builder.placeholderResId;
        this.failureResId = builder.failureResId;
        this.animate = builder.animate;
        this.borderWidth = builder.borderWidth;
        this.cornerRadius = builder.cornerRadius;
        this.borderColor = builder.borderColor;
        this.circle = builder.circle;
        this.progressive = builder.progressive;
        this.blurConfig = builder.blurConfig;
        this.fadeIn = builder.fadeIn;
        this.processor = builder.processor;
        this.fadeDuration = builder.fadeDuration;
        this.bitmapConfig = builder.bitmapConfig;
    }

    /**
     * Returns null for a null or empty string. A string with no scheme, such as a bare path like
     * /sdcard/a.jpg, is rebuilt as a file-scheme Uri whose path is the whole string; a string
     * whose parsed scheme starts with a slash is treated the same way. Any other string is
     * returned as parsed.
     */
    private Uri parseUri(String url) {
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
            if (uri.getScheme() == null || uri.getScheme().startsWith("/")) {
                uri = new Uri.Builder().scheme("file").path(url).build();
            }
        }
        return uri;
    }

    public View getView() {
        return view;
    }

    public Uri getUri() {
        return uri;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ImageSize getTransformation() {
        return transformation;
    }

    public int getQuality() {
        return quality;
    }

    public PointF getFocusPoint() {
        return focusPoint;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getFailureResId() {
        return failureResId;
    }

    public boolean isAnimate() {
        return animate;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public BlurConfig getBlurConfig() {
        return blurConfig;
    }

    public boolean isFadeIn() {
        return fadeIn;
    }

    public Postprocessor getProcessor() {
        return processor;
    }

    public int getFadeDuration() {
        return fadeDuration;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ScaleType {
    }

    /**
     * The constructor sets all three values, so the field initializers are always replaced by the
     * caller's arguments.
     */
    public static class BlurConfig {
        public int radius = 25;
        public int iterations = 3;
        public int sampling = 2;

        public BlurConfig(int radius, int iterations, int sampling) {
            this.radius = radius;
            this.iterations = iterations;
            this.sampling = sampling;
        }
    }

    /**
     * Builder construction is only reachable through this factory, which ties each builder to its
     * target view.
     */
    public static Builder builder(View view) {
        return new Builder(view);
    }

    /**
     * Each setter stores one value and returns the same builder for chaining. Fields with no
     * setter on this builder keep their initial values into the built options.
     */
    public static final class Builder {

        @NonNull
        private View view;
        private Object source;
        private int width;
        private int height;
        private ImageSize transformation;
        /**
         * Defaults carried into the options unless changed: quality 6, animate off, border color
         * 0, RGB_565 bitmaps and a 300 fade duration.
         */
        private int quality = 6;
        private PointF focusPoint;
        private Drawable placeholder;
        @DrawableRes
        private int placeholderResId;
        @DrawableRes
        private int failureResId;
        private boolean animate = false;
        private int borderWidth;
        private int cornerRadius;
        @ColorInt
        private int borderColor = 0;
        private boolean circle;
        private boolean progressive;
        private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        private BlurConfig blurConfig;
        private boolean fadeIn;
        private Postprocessor processor;
        private int fadeDuration = 300;

        private Builder(@NonNull View view) {
            this.view = view;
        }

        @NonNull
        public Builder setSource(@NonNull Object source) {
            // Only a Uri, a String or an Integer is converted into a Uri by the options
            // constructor; any other object yields a null Uri.
            this.source = source;
            return this;
        }

        @NonNull
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        @NonNull
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        @NonNull
        public Builder setPlaceholder(@DrawableRes int placeholderResId) {
            // Resolved to a Drawable only if the id is positive; zero means no placeholder.
            this.placeholderResId = placeholderResId;
            return this;
        }

        @NonNull
        public Builder setFailureImage(@DrawableRes int failureResId) {
            this.failureResId = failureResId;
            return this;
        }

        @NonNull
        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Picks the scale type, 0 to 7: FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER,
         * CENTER_INSIDE, CENTER_CROP (the default, 6), FOCUS_CROP.
         */
        @NonNull
        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setBlurConfig(@NonNull BlurConfig blurConfig) {
            this.blurConfig = blurConfig;
            return this;
        }


        @NonNull
        public DisplayOptions build() {
            // Each call creates a new options object from the builder's current values, so one
            // builder can produce several options.
            return new DisplayOptions(this);
        }
    }

}
