/*
 * Receives share outcome callbacks, each tagged with the platform code, and supplies the text and
 * link a platform handler shares for a given ShareInfo.
 */
package com.zaldelia.app.share;

/**
 * 分享回调监听和分享内容获取
 */
public interface ShareContentProvider {

    void onSuccess(String platform);

    void onShareSuccess(String platform);

    /**
     * 分享取消
     */
    void onCancel(String platform);

    /**
     * 分享成功
     */
    void onComplete(String platform);

    /**
     * 获取分享内容
     */
    String getContent(ShareInfo shareInfo);

    /**
     * 获取复制链接、和举报的链接
     */
    String getLink(ShareInfo shareInfo);

}
