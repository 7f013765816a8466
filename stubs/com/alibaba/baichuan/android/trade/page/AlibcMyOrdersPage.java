package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Baichuan's order list page (not served): the order list's H5 page.
 */
public class AlibcMyOrdersPage extends AlibcBasePage {
    @Override
    public String getUrl() {
        return "https://h5.m.taobao.com/mlapp/olist.html";
    }
}
