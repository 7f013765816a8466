package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for Baichuan's cart page (not served): the cart's H5 page.
 */
public class AlibcMyCartsPage extends AlibcBasePage {
    @Override
    public String getUrl() {
        return "https://h5.m.taobao.com/mlapp/cart.html";
    }
}
