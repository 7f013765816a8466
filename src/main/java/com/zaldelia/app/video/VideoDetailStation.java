/*
 * Carries the arguments for a video detail page: a video id, a flag for showing user details and a
 * video model. The id and flag have getters but no setters, so they are filled only from route
 * parameters in setUriAndParams or from a Bundle in readFromBundle. The video model is set
 * directly or read from a Bundle. writeToBundle stores all three under the keys readFromBundle
 * expects, and CREATOR rebuilds a station from a Parcel through the inherited readFromParcel.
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
 * Video detail page station
 */
public class VideoDetailStation extends BaseStation {

    private int videoId;
    /**
     * Defaults to true, so a bundle or parameter set without show_user_detail keeps details shown.
     */
    private boolean showUserDetail = true;
    private Parcelable videoModel;

    /**
     * Get videoId
     */
    public int getVideoId() {
        return videoId;
    }

    /**
     * Get user detail show status
     *
     * @return boolean
     */
    public boolean getShowUserDetail() {
        return showUserDetail;
    }

    /**
     * Set video model
     *
     * @param videoModel video model of the video
     */
    public VideoDetailStation setVideoModel(Parcelable videoModel) {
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
        videoId = bundle.getInt("video_id", videoId);
        showUserDetail = bundle.getBoolean("show_user_detail", showUserDetail);
        // Unlike the id and flag, the model has no fallback and becomes null when the key is
        // missing.
        videoModel = bundle.getParcelable("video_model");
    }

    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        videoId = params.getInt("video_id", videoId);
        showUserDetail = params.getBoolean("show_user_detail", showUserDetail);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putInt("video_id", videoId);
        bundle.putBoolean("show_user_detail", showUserDetail);
        bundle.putParcelable("video_model", videoModel);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VideoDetailStation>() {

        @Override
        public VideoDetailStation createFromParcel(Parcel source) {
            VideoDetailStation station = new VideoDetailStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public VideoDetailStation[] newArray(int size) {
            return new VideoDetailStation[size];
        }
    };

}
