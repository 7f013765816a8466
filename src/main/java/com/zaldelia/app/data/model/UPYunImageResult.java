package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Raw (not enveloped) reply of the image upload host.
 */
public class UPYunImageResult {
    /**
     * Path of the stored image, appended to the token's uri prefix.
     */
    @JSONField(name = "url")
    private String url;
    @JSONField(name = "image-width")
    private int imageWidth;
    @JSONField(name = "image-height")
    private int imageHeight;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
