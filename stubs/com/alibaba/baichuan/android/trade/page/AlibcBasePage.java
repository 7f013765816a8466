package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Baichuan's page (not served): the address of the page to show.
 */
public abstract class AlibcBasePage {
    public abstract String getUrl();
}
