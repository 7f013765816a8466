package com.alibaba.baichuan.trade.biz.context;

/**
 * Stand-in for Baichuan's trade result (not served). The stand-in trades nothing, so none is made.
 */
public class AlibcTradeResult {
}
