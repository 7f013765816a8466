/*
 * Receives the estimated scroll offset and whether a touch began since the last report.
 */
package com.zaldelia.app.ui.components.refresh;

/**
 * 滚动 回调
 */
public interface ScrollCallbacks {
    public void onScroll(int scrollY, boolean firstScroll);

}
