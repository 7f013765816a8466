package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for Baichuan's open type (not served): hand off to the Taobao app, or show in H5.
 */
public enum OpenType {
    Auto, Native, H5
}
