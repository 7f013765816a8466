package com.alibaba.baichuan.trade.biz.core.taoke;

/**
 * Stand-in for Baichuan's affiliate parameters (not served): holds the pid.
 */
public class AlibcTaokeParams {
    public String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }
}
