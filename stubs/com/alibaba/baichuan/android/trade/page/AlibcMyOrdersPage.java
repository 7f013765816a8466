package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Baichuan's order list page (not served): the signed-in user's orders on Taobao,
 * which can't be had here, so there is no page to show and AlibcTrade.show reports a failure. The
 * trade SDK falls back to it only when its config has no order page (order_url).
 */
public class AlibcMyOrdersPage extends AlibcBasePage {
    @Override
    public String getUrl() {
        return null;
    }
}
