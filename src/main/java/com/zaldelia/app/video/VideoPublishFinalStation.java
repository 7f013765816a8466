/*
 * Carries the arguments for the final video publishing step: a duration, a file path and a video
 * model, each with a setter that returns the station so calls chain. Duration and path can be
 * supplied either as route parameters in setUriAndParams or through a Bundle. The video model
 * moves only through a Bundle or its setter. writeToBundle and readFromBundle share the same keys,
 * so a written bundle restores all three fields, and CREATOR rebuilds a station from a Parcel via
 * the inherited readFromParcel.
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
 * Video publish final step station
 */
public class VideoPublishFinalStation extends BaseStation {

    private long videoDuration;
    private String videoPath;
    private Parcelable videoModel;

    /**
     * Set video duration
     *
     * @param videoDuration video duration
     */
    public VideoPublishFinalStation setVideoDuration(long videoDuration) {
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
     * Set video path
     *
     * @param videoPath video path
     */
    public VideoPublishFinalStation setVideoPath(String videoPath) {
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
     * Set video model
     *
     * @param videoModel video model of the video
     */
    public VideoPublishFinalStation setVideoModel(Parcelable videoModel) {
        this.videoModel = videoModel;
        return this;
    }

    /**
     * Get video model of the video
     */
    public Parcelable getVideoModel() {
        return videoModel;
    }

    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // Duration and path keep their current values when their keys are missing; the model has
        // no such fallback and becomes null.
        videoDuration = bundle.getLong("video_duration", videoDuration);
        videoPath = bundle.getString("video_path", videoPath);
        videoModel = bundle.getParcelable("video_model");
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        videoDuration = params.getLong("video_duration", videoDuration);
        videoPath = params.getString("video_path", videoPath);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putLong("video_duration", videoDuration);
        bundle.putString("video_path", videoPath);
        bundle.putParcelable("video_model", videoModel);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VideoPublishFinalStation>() {

        @Override
        public VideoPublishFinalStation createFromParcel(Parcel source) {
            // The station starts with default fields and is then filled from the parcel by the
            // inherited readFromParcel.
            VideoPublishFinalStation station = new VideoPublishFinalStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public VideoPublishFinalStation[] newArray(int size) {
            return new VideoPublishFinalStation[size];
        }
    };

}
