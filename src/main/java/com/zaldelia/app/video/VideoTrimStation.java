/*
 * Carries the arguments for a video trim page: a video path, a product model and a duration. Path
 * and duration can arrive as route parameters through setUriAndParams or inside a Bundle. The
 * product model is set directly or read from a Bundle. writeToBundle stores all three under the
 * keys readFromBundle reads back, and CREATOR rebuilds a station from a Parcel by making an empty
 * one and calling the inherited readFromParcel.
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
 * Video trim page station
 */
public class VideoTrimStation extends BaseStation {

    private String videoPath;
    private Parcelable productModel;
    /**
     * Zero until set by the setter, a bundle or a route parameter.
     */
    private long videoDuration;

    /**
     * Set video path
     *
     * @param videoPath video path
     */
    public VideoTrimStation setVideoPath(String videoPath) {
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
     * Set product model
     *
     * @param productModel product model
     */
    public VideoTrimStation setProductModel(Parcelable productModel) {
        this.productModel = productModel;
        return this;
    }

    /**
     * Get product model
     */
    public Parcelable getProductModel() {
        return productModel;
    }

    /**
     * Set video duration
     *
     * @param videoDuration video duration
     */
    public VideoTrimStation setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
        return this;
    }

    /**
     * Get video duration
     */
    public long getVideoDuration() {
        return videoDuration;
    }

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        videoPath = bundle.getString("video_path", videoPath);
        // Read with no fallback: a bundle lacking product_model leaves the field null even if it
        // was set before.
        productModel = bundle.getParcelable("product_model");
        videoDuration = bundle.getLong("video_duration", videoDuration);
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        // Missing parameters keep the values already held, so a route that omits video_path does
        // not clear a path set earlier.
        videoPath = params.getString("video_path", videoPath);
        videoDuration = params.getLong("video_duration", videoDuration);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putString("video_path", videoPath);
        bundle.putParcelable("product_model", productModel);
        bundle.putLong("video_duration", videoDuration);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VideoTrimStation>() {

        @Override
        public VideoTrimStation createFromParcel(Parcel source) {
            VideoTrimStation station = new VideoTrimStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public VideoTrimStation[] newArray(int size) {
            // Required by the Parcelable.Creator contract; returns an array of nulls of the given
            // size.
            return new VideoTrimStation[size];
        }
    };

}
