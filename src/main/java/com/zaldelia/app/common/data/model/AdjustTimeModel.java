/*
 * Holds the server's "adjust" value, which CommonHelper adds to device seconds.
 */
package com.zaldelia.app.common.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class AdjustTimeModel {
    @JSONField(name = "adjust")
    private int adjust;

    public int getAdjust() {
        return adjust;
    }

    public void setAdjust(int adjust) {
        this.adjust = adjust;
    }
}
