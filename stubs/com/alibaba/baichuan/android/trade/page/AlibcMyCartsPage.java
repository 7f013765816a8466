package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Baichuan's cart page (not served): the signed-in user's cart on Taobao, which can't
 * be had here, so there is no page to show and AlibcTrade.show reports a failure. The trade SDK
 * falls back to it only when its config has no cart page (cart_url).
 */
public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String getUrl() {
        return null;
    }
}
