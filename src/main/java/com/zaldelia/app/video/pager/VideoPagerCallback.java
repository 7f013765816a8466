package com.zaldelia.app.video.pager;

/**
 * VideoPagerFragment的回调
 */

public interface VideoPagerCallback {

    /**
     * 视频数量变化
     *
     * @param fromFragment 来源列表类型
     * @param count        视频总数量
     */
    void onVideoCountChanged(int fromFragment, int count);

    /**
     * 当用户切换时，调用
     *
     * @param userToken 当前userToken
     */
    void onUserTokenChanged(String userToken);
}
