package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for Baichuan's show parameters (not served). The stand-in shows every page in a plain
 * WebView, so the open type changes nothing.
 */
public class AlibcShowParams {
    public AlibcShowParams(OpenType openType, boolean isClose) {
    }
}
