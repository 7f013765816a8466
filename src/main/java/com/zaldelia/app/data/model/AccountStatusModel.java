/*
 * Maps the get_status reply through fastjson field names, giving the account id, its state code,
 * tips and content text, and the forbid time.
 */
package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of get_status.
 */
public class AccountStatusModel {
    @JSONField(name = "id")
    private int id;
    /**
     * 0 normal, 1 muted until forbidTime, 2 banned.
     */
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "tips")
    private String tips;
    /**
     * Epoch seconds.
     */
    @JSONField(name = "forbid_time")
    private long forbidTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * In seconds, so it has to be multiplied by 1000 before comparing with
     * System.currentTimeMillis(); it stays 0 when the reply omits it.
     */
    public long getForbidTime() {
        return forbidTime;
    }

    public void setForbidTime(long forbidTime) {
        this.forbidTime = forbidTime;
    }
}
