package com.zaldelia.app.data.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Reply of follow and unfollow.
 */
public class FollowResult {
    /**
     * Relation after the call: 0 none, 1 following, 2 mutual.
     */
    @JSONField(name = "state")
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
