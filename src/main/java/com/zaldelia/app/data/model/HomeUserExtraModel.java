/*
 * Holds three extra user values parsed from JSON by their @JSONField keys: follow and video counts
 * as ints, and income as a String.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class HomeUserExtraModel {
    @JSONField(name = "follow_count")
    private int followCount;
    /**
     * A String rather than a number, so the value is kept as text and never parsed here.
     */
    @JSONField(name = "income")
    private String income;
    @JSONField(name = "video_count")
    private int videoCount;

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
