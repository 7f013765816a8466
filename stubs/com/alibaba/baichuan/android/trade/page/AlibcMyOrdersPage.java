package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Baichuan's order list page (not served): the signed-in user's orders, and the
 * stand-in sign-in signs nobody in, so there is no page to show and AlibcTrade.show reports a failure.
 */
public class AlibcMyOrdersPage extends AlibcBasePage {
    @Override
    public String getUrl() {
        return null;
    }
}
