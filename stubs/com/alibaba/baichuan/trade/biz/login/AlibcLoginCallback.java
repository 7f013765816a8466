package com.alibaba.baichuan.trade.biz.login;

/**
 * Stand-in for Baichuan's login callback (not served).
 */
public interface AlibcLoginCallback {
    void onSuccess(int code);

    void onFailure(int code, String msg);
}
