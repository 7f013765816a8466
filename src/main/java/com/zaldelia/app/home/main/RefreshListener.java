package com.zaldelia.app.home.main;

/**
 * Implemented by the home fragments. HomeFragment forwards each call to its content fragment.
 */
public interface RefreshListener {

    /**
     * 执行刷新操作
     */
    void onRefresh2();

    /**
     * 界面回到 Resume 状态后的数据重新加载动作
     */
    void onResumeRefresh();

    /**
     * 界面重置
     */
    void onReset();
}
