package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Baichuan's page by URL (not served).
 */
public class AlibcPage extends AlibcBasePage {
    private final String url;

    public AlibcPage(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
