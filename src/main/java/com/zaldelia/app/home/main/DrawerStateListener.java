/*
 * Callback by which the drawer tells its host to update the tab bar state.
 */
package com.zaldelia.app.home.main;

/**
 * 主页侧滑界面的状态监听器
 */

public interface DrawerStateListener {

    void setTabBarState(boolean listDataLoaded, boolean contentShown);
}
