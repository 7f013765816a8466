package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Baichuan's item detail page (not served): the item's H5 page.
 */
public class AlibcDetailPage extends AlibcBasePage {
    private final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public String getUrl() {
        return "https://item.taobao.com/item.htm?id=" + itemId;
    }
}
