/*
 * Describes how a badge is to be shown, as parsed from JSON: a display mode, a count and two long
 * time values.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class RedPointModel {

    /**
     * Codes for showType; the field holds the raw int, so any other value passes through
     * unchecked.
     */
    public static final int SHOW_TYPE_NONE = 0;
    public static final int SHOW_TYPE_RED = 1;
    public static final int SHOW_TYPE_NUMBER = 2;

    @JSONField(name = "show_type")
    private int showType;
    /**
     * Held as text, not a number, so no numeric conversion happens here.
     */
    @JSONField(name = "count")
    private String count;
    @JSONField(name = "end_ts")
    private long endTs;
    @JSONField(name = "update_time")
    private long updateTime;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public long getEndTs() {
        return endTs;
    }

    public void setEndTs(long endTs) {
        this.endTs = endTs;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
