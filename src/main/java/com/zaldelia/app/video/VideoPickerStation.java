/*
 * Carries the arguments for a video picker page: a picker-mode flag and a product model. The flag
 * comes from route parameters or a Bundle under the key is_video_picker. The product model is set
 * through setProduct and travels only in a Bundle. writeToBundle and readFromBundle use matching
 * keys, and CREATOR rebuilds a station from a Parcel via the inherited readFromParcel.
 */
package com.zaldelia.app.video;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

/**
 * Video picker page station
 */
public class VideoPickerStation extends BaseStation {

    /**
     * Stays false unless a setter, bundle or route parameter turns it on; readers keep the current
     * value when the key is absent.
     */
    private boolean videoPickerMode = false;
    private Parcelable productModel;

    /**
     * Set video picker mode status flag
     *
     * @param videoPickerMode video picker mode status
     */
    public VideoPickerStation setVideoPickerMode(boolean videoPickerMode) {
        this.videoPickerMode = videoPickerMode;
        return this;
    }

    /**
     * Get video picker mode status flag
     */
    public boolean getVideoPickerMode() {
        return videoPickerMode;
    }

    /**
     * Set product model
     *
     * @param productModel product model
     */
    public VideoPickerStation setProduct(Parcelable productModel) {
        this.productModel = productModel;
        return this;
    }

    /**
     * Get product model
     */
    public Parcelable getProductModel() {
        return productModel;
    }

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        videoPickerMode = bundle.getBoolean("is_video_picker", videoPickerMode);
        // Replaces the model with whatever the bundle holds, so a bundle without product_model
        // clears it to null.
        productModel = bundle.getParcelable("product_model");
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // Route parameters can set only the flag; the product model has no parameter form.
        videoPickerMode = params.getBoolean("is_video_picker", videoPickerMode);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putBoolean("is_video_picker", videoPickerMode);
        bundle.putParcelable("product_model", productModel);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VideoPickerStation>() {

        @Override
        public VideoPickerStation createFromParcel(Parcel source) {
            VideoPickerStation station = new VideoPickerStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public VideoPickerStation[] newArray(int size) {
            return new VideoPickerStation[size];
        }
    };

}
