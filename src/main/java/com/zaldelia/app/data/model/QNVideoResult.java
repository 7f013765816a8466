/*
 * Holds the video upload reply as fastjson reads it by the keys key, width, height, duration and
 * fsize; absent keys leave key null and the numbers 0.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Raw (not enveloped) reply of the video upload host.
 */
public class QNVideoResult {
    /**
     * Has the same numeric fields as VideoMediaModel, but with key in place of url.
     */
    @JSONField(name = "key")
    private String key;
    @JSONField(name = "width")
    private int width;
    @JSONField(name = "height")
    private int height;
    /**
     * duration and fsize are long, so large values do not overflow an int.
     */
    @JSONField(name = "duration")
    private long duration;
    @JSONField(name = "fsize")
    private long fsize;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }
}
