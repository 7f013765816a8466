/*
 * Shares to WeChat Moments via ShareSDK after checking that the WeChat package is installed;
 * without it, a toast is shown and onCancel gets a null platform. The params follow the same
 * column-count rules as the WeChat friends target. This object is registered as the SDK listener,
 * so the base class relays the outcome.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldelia.app.sdk.sharesdk.R;
import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.xiaoenai.library.log.core.Logger;

/**
 * PlatformActionListener is already implemented by the base class, and the listener methods used
 * are the inherited ones.
 */
public class WechatMomentsSharePlatform extends BaseSharePlatform implements PlatformActionListener {

    public WechatMomentsSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        if (!ToastUtil.isPackageInstalled(context, "com.tencent.mm")) {
            ToastUtil.showToast(context, R.string.share_error_no_weixin);
            callback.onCancel(null);
        } else {
            Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
            Platform.ShareParams shareParams = new Platform.ShareParams();
            // Share type 2 skips title, text and url, so only the image below goes out. Other
            // types carry the callback's link as title and its content as text, or the ShareInfo
            // title and url when there is no callback.
            if (2 != shareInfo.getColumnCount()) {
                String title = shareInfo.getTitle();
                String text = shareInfo.getUrl();

                if (null != callback) {
                    title = callback.getLink(shareInfo);
                    text = callback.getContent(shareInfo);
                }

                shareParams.setTitle(title);
                shareParams.setText(text);
                shareParams.setUrl(shareInfo.getUrl());
            }
            // The column count is passed straight through as the ShareSDK share type.
            shareParams.setShareType(shareInfo.getColumnCount());
            // An "http"-prefixed value is sent as a remote url, and any other non-empty value as a
            // local file path.
            if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                if (shareInfo.getImageUrl().startsWith("http")) {
                    shareParams.setImageUrl(shareInfo.getImageUrl());
                } else {
                    shareParams.setImagePath(shareInfo.getImageUrl());
                }
            }

            Logger.debug("title = {} {} {} {} {} {}", shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getUrl(), shareInfo.getColumnCount(), shareInfo.getThumbnail(), shareInfo.getImageUrl());
            platform.setPlatformActionListener(this); // 设置分享事件回调
            platform.share(shareParams);
        }
    }
}
