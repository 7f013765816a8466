package com.alibaba.baichuan.android.trade.page;

import com.jalrario.trade.android.sdk.JuTradeSDK;

/**
 * Stand-in for Baichuan's item detail page (not served): the item's page is the trade SDK's
 * configured product page for that item.
 */
public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return JuTradeSDK.getConfig() == null ? null : JuTradeSDK.getConfig().getProductDetailUrl() + "?item_id=" + itemId;
    }
}
