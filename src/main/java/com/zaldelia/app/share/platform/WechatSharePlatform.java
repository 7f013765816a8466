/*
 * Shares to WeChat friends via ShareSDK once the WeChat package is found; otherwise it shows a
 * toast and calls onCancel with a null platform. The params are built before the platform is
 * fetched. The column count serves both as the share type and to decide whether the text fields
 * are set. The base class relays the SDK's result to the callback.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.zaldelia.app.sdk.sharesdk.R;
import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.xiaoenai.library.log.core.Logger;

public class WechatSharePlatform extends BaseSharePlatform implements PlatformActionListener {

    public WechatSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        // Same package check as the Moments target; nothing is built unless it passes.
        if (!ToastUtil.isPackageInstalled(context, "com.tencent.mm")) {
            ToastUtil.showToast(context, R.string.share_error_no_weixin);
            callback.onCancel(null);
        } else {
            Platform.ShareParams shareParams = new Platform.ShareParams();
            // Share type 2 leaves title, text and url unset, so the image below is the only
            // content. Every other type gets all three.
            if (2 != shareInfo.getColumnCount()) {
                String title = shareInfo.getTitle();
                String text = shareInfo.getUrl();

                // A present callback supplies the title through getLink and the text through
                // getContent, replacing the ShareInfo title and url.
                if (null != callback) {
                    title = callback.getLink(shareInfo);
                    text = callback.getContent(shareInfo);
                }

                shareParams.setTitle(title);
                shareParams.setText(text);
                shareParams.setUrl(shareInfo.getUrl());
            }
            shareParams.setShareType(shareInfo.getColumnCount());
            // A non-empty value starting with "http" becomes a remote image url; any other
            // non-empty value becomes a local image path.
            if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
                if (shareInfo.getImageUrl().startsWith("http")) {
                    shareParams.setImageUrl(shareInfo.getImageUrl());
                } else {
                    shareParams.setImagePath(shareInfo.getImageUrl());
                }
            }
            Logger.debug("title = {} {} {} {} {} {}", shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getUrl(), shareInfo.getColumnCount(), shareInfo.getThumbnail(), shareInfo.getImageUrl());
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            platform.setPlatformActionListener(this); // 设置分享事件回调
            platform.share(shareParams);
        }
    }
}
