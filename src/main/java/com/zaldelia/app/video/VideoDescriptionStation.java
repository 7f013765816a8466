/*
 * Carries the arguments for a video description page: a video path, a duration and a product
 * model, each set through a setter that returns the station. The fields travel in a Bundle through
 * writeToBundle and readFromBundle under the same string keys. Path and duration can also come
 * from route parameters in setUriAndParams. CREATOR rebuilds an instance from a Parcel by creating
 * an empty station and handing the parcel to the inherited readFromParcel.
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
 * Video description page station
 */
public class VideoDescriptionStation extends BaseStation {

    private String videoPath;
    private long videoDuration;
    private Parcelable productModel;

    /**
     * Set video path
     *
     * @param videoPath video path
     */
    public VideoDescriptionStation setVideoPath(String videoPath) {
        // Returns this so the setters can be chained when building the station.
        this.videoPath = videoPath;
        return this;
    }

    /**
     * Get video path
     */
    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Set video duration
     *
     * @param videoDuration video duration
     */
    public VideoDescriptionStation setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
        return this;
    }

    /**
     * Get video duration
     */
    public long getVideoDuration() {
        return videoDuration;
    }

    /**
     * Set product model
     *
     * @param productModel product model
     */
    public VideoDescriptionStation setProductModel(Parcelable productModel) {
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
        // Path and duration fall back to their current values when the key is absent, but the
        // product model is replaced and becomes null if the bundle lacks it.
        videoPath = bundle.getString("video_path", videoPath);
        videoDuration = bundle.getLong("video_duration", videoDuration);
        productModel = bundle.getParcelable("product_model");
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // Only path and duration are read from route parameters; the product model has no
        // parameter form and must be set directly or arrive in a bundle.
        videoPath = params.getString("video_path", videoPath);
        videoDuration = params.getLong("video_duration", videoDuration);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        // These keys must match those read in readFromBundle, or values are lost on the round
        // trip.
        bundle.putString("video_path", videoPath);
        bundle.putLong("video_duration", videoDuration);
        bundle.putParcelable("product_model", productModel);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VideoDescriptionStation>() {

        @Override
        public VideoDescriptionStation createFromParcel(Parcel source) {
            VideoDescriptionStation station = new VideoDescriptionStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public VideoDescriptionStation[] newArray(int size) {
            return new VideoDescriptionStation[size];
        }
    };

}
