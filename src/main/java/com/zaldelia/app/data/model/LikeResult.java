/*
 * Reads the like_count JSON key into likeCount, kept as a String rather than a numeric type.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class LikeResult {

    @JSONField(name = "like_count")
    private String likeCount;


    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
