package com.zaldelia.app.video;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.CallSuper;

import com.zaldelia.app.BaseStation;
import com.xiaoenai.router.params.Params;

/**
 * Video pager station
 */
public class VideoPagerStation extends BaseStation {

    /**
     * 0 is also the value kept when neither a Bundle nor params supply list_type.
     */
    private int listType = 0;
    private int currentIndex;
    private boolean showBackBtn;
    private String userToken;
    /**
     * Unlike VideoDetailStation, this defaults to false.
     */
    private boolean showUserDetail;
    private Parcelable discoveryCategory;
    private Parcelable[] videoList;

    /**
     * Set list type
     *
     * @param listType list type
     */
    public VideoPagerStation setListType(int listType) {
        this.listType = listType;
        return this;
    }

    /**
     * Get list type
     */
    public int getListType() {
        return listType;
    }

    /**
     * Set discovery category model
     *
     * @param discoveryCategory discovery category model
     */
    public VideoPagerStation setDiscoveryCategory(Parcelable discoveryCategory) {
        this.discoveryCategory = discoveryCategory;
        return this;
    }

    /**
     * Get discovery category model
     */
    public Parcelable getDiscoveryCategory() {
        return discoveryCategory;
    }

    /**
     * Set user token
     *
     * @param userToken user token
     */
    public VideoPagerStation setUserToken(String userToken) {
        this.userToken = userToken;
        return this;
    }

    /**
     * Get user token
     */
    public String getUserToken() {
        return userToken;
    }

    /**
     * Set list of video model
     *
     * @param videoList list of video model
     */
    public VideoPagerStation setVideoList(Parcelable[] videoList) {
        // Stores the array reference as given, so later changes by the caller show up here.
        this.videoList = videoList;
        return this;
    }

    /**
     * Get list of video model
     */
    public Parcelable[] getVideoList() {
        return videoList;
    }

    /**
     * Set current index of the list
     *
     * @param currentIndex current index of the list
     */
    public VideoPagerStation setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }

    /**
     * Get current index of the list
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Set show back button status
     *
     * @param showBackBtn show back button
     */
    public VideoPagerStation setShowBackBtn(boolean showBackBtn) {
        this.showBackBtn = showBackBtn;
        return this;
    }

    /**
     * Get show back button status
     */
    public boolean getShowBackBtn() {
        return showBackBtn;
    }

    /**
     * Set show user detail status
     *
     * @param showUserDetail user detail status
     */
    public VideoPagerStation setShowUserDetail(boolean showUserDetail) {
        this.showUserDetail = showUserDetail;
        return this;
    }

    /**
     * Get show user detail status
     */
    public boolean getShowUserDetail() {
        return showUserDetail;
    }

    /**
     * Keys must match writeToBundle. Primitive and String entries keep the current value when
     * their keys are absent.
     */
    @CallSuper
    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        listType = bundle.getInt("list_type", listType);
        // Parcelable entries have no fallback: an absent key sets discoveryCategory to null.
        discoveryCategory = bundle.getParcelable("discovery_category");
        userToken = bundle.getString("user_token", userToken);
        // An absent key sets videoList to null, so callers of getVideoList must handle null.
        videoList = bundle.getParcelableArray("video_list");
        // Read independently of video_list; nothing here checks it against the array's length.
        currentIndex = bundle.getInt("current_index", currentIndex);
        showBackBtn = bundle.getBoolean("show_back_btn", showBackBtn);
        showUserDetail = bundle.getBoolean("show_user_detail", showUserDetail);
    }

    /**
     * discoveryCategory and videoList cannot come from route params; they are set only via a
     * Bundle or setters.
     */
    @CallSuper
    @Override
    public void setUriAndParams(Uri uri, Params params) {
        super.setUriAndParams(uri, params);
        listType = params.getInt("list_type", listType);
        userToken = params.getString("user_token", userToken);
        currentIndex = params.getInt("current_index", currentIndex);
        showBackBtn = params.getBoolean("show_back_btn", showBackBtn);
        showUserDetail = params.getBoolean("show_user_detail", showUserDetail);
    }

    @CallSuper
    @Override
    protected void writeToBundle(Bundle bundle) {
        super.writeToBundle(bundle);
        bundle.putInt("list_type", listType);
        bundle.putParcelable("discovery_category", discoveryCategory);
        bundle.putString("user_token", userToken);
        // The array is stored as Parcelable[], so readFromBundle must read it with
        // getParcelableArray.
        bundle.putParcelableArray("video_list", videoList);
        bundle.putInt("current_index", currentIndex);
        bundle.putBoolean("show_back_btn", showBackBtn);
        bundle.putBoolean("show_user_detail", showUserDetail);
    }

    /**
     * Relies on the implicit no-argument constructor; any added constructor needs a no-argument
     * one too.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator<VideoPagerStation>() {

        @Override
        public VideoPagerStation createFromParcel(Parcel source) {
            VideoPagerStation station = new VideoPagerStation();
            station.readFromParcel(source);
            return station;
        }

        @Override
        public VideoPagerStation[] newArray(int size) {
            return new VideoPagerStation[size];
        }
    };

}
