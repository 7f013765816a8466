/*
 * Holds the server configuration read by fastjson from the "datum" object of the config response.
 * Each field is bound to a server key through @JSONField. CommonHelper also serializes the model
 * back to JSON under the same names and parses it again on the next start. A key missing from the
 * JSON leaves its int field at 0 and its String field at null. A model built with new
 * ConfigModel(), as CommonHelper does when nothing else is available, has these defaults in every
 * field.
 */
package com.zaldelia.app.common.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Getters and setters are plain pass-throughs, so any value the server sends is kept as is, with
 * no range check or parsing.
 */
public class ConfigModel {
    /**
     * 更新周期，单位：秒
     */
    @JSONField(name = "updateInterval")
    private int updateInterval;
    @JSONField(name = "guide_index")
    private String guideIndex;

    /**
     * 用户协议
     */
    @JSONField(name = "user_agreement")
    private String userAgreement;

    @JSONField(name = "wipe_stamp")
    private String wipeStamp;

    @JSONField(name = "video_case")
    private String videoCase;

    /**
     * 视频的分享地址
     */
    @JSONField(name = "video_share_url")
    private String videoShareUrl;


    @JSONField(name = "profile_share_url")
    private String profileShareUrl;

    /**
     * The two int intervals below are stored as received, and CommonHelper does not read either of
     * them.
     */
    @JSONField(name = "profile_request_interval")
    private int profileRequestInterval;

    @JSONField(name = "dot_interval")
    private int dotInterval;
    @JSONField(name = "video_tutorial")
    private String videoTutorial;
    /**
     * These int flags hold whatever integer the server sends and read 0 when the key is absent.
     */
    @JSONField(name = "is_shopingcart_show")
    private int isShopingCartShow;
    @JSONField(name = "is_first_launch_show_tip")
    private int isFirstLaunchShowTip;

    /**
     * CommonHelper.init compares this value with the number of adjusted seconds since the last
     * stored update. A value of 0 therefore lets any positive gap trigger a refresh.
     */
    public int getUpdateInterval() {
        return updateInterval;
    }

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    public String getGuideIndex() {
        return guideIndex;
    }

    public void setGuideIndex(String guideIndex) {
        this.guideIndex = guideIndex;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getWipeStamp() {
        return wipeStamp;
    }

    public void setWipeStamp(String wipeStamp) {
        this.wipeStamp = wipeStamp;
    }

    public String getVideoCase() {
        return videoCase;
    }

    public void setVideoCase(String videoCase) {
        this.videoCase = videoCase;
    }

    public String getVideoShareUrl() {
        return videoShareUrl;
    }

    public void setVideoShareUrl(String videoShareUrl) {
        this.videoShareUrl = videoShareUrl;
    }

    public String getProfileShareUrl() {
        return profileShareUrl;
    }

    public void setProfileShareUrl(String profileShareUrl) {
        this.profileShareUrl = profileShareUrl;
    }

    public int getProfileRequestInterval() {
        return profileRequestInterval;
    }

    public void setProfileRequestInterval(int profileRequestInterval) {
        this.profileRequestInterval = profileRequestInterval;
    }

    public int getDotInterval() {
        return dotInterval;
    }

    public void setDotInterval(int dotInterval) {
        this.dotInterval = dotInterval;
    }

    public String getVideoTutorial() {
        return videoTutorial;
    }

    public void setVideoTutorial(String videoTutorial) {
        this.videoTutorial = videoTutorial;
    }

    public int getIsShopingCartShow() {
        return isShopingCartShow;
    }

    public void setIsShopingCartShow(int isShopingCartShow) {
        this.isShopingCartShow = isShopingCartShow;
    }

    public int getIsFirstLaunchShowTip() {
        return isFirstLaunchShowTip;
    }

    public void setIsFirstLaunchShowTip(int isFirstLaunchShowTip) {
        this.isFirstLaunchShowTip = isFirstLaunchShowTip;
    }
}
