/*
 * Lets the host ask a page to return its list to the top.
 */
package com.zaldelia.app.home.main;

public interface ScrollListener {

    /**
     * 返回列表顶部
     */
    void scrollToTop();
}
