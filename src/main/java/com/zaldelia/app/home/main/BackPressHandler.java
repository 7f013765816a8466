package com.zaldelia.app.home.main;

/**
 * 绑定 Activity 和 Fragment 的回退接口
 */

public interface BackPressHandler {

    /**
     * 页面被退出时，如 Fragment 并未消费该返回事件，则让 Activity 进行消费
     *
     * @return 是否消费
     */
    boolean onBackPressed();
}
