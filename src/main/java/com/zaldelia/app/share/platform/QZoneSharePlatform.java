/*
 * Shares to QZone via ShareSDK when either the QQ app or the QZone app is installed; otherwise it
 * shows a toast and reports onCancel with a null platform. The share params take the title and
 * text from the callback when one is present. They also use the url as the title link and site
 * link, and the column count as the share type. The base class relays the SDK's result through the
 * registered listener.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.zaldelia.app.sdk.sharesdk.R;
import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.xiaoenai.library.log.core.Logger;

public class QZoneSharePlatform extends BaseSharePlatform {
    /**
     * Package names checked by isPackageInstalled; only one of the two needs to be installed for
     * the share to proceed.
     */
    private static String qqPackage = "com.tencent.mobileqq";
    private static String qzonePackage = "com.qzone";

    public QZoneSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        if (!ToastUtil.isPackageInstalled(context, qqPackage) && !ToastUtil.isPackageInstalled(context, qzonePackage)) {
            ToastUtil.showToast(context, R.string.share_error_no_qzone);
            // On this path the platform argument is null rather than shareInfo.getPlatform().
            callback.onCancel(null);
        } else {
			Platform platform = ShareSDK.getPlatform(QZone.NAME);
            Platform.ShareParams shareParams = new Platform.ShareParams();
            String title = shareInfo.getTitle();
            String text = shareInfo.getUrl();
			
            // Unlike the QQ and WeChat targets, title and text are set for every share type,
            // including type 2. With a callback, getLink supplies the title and getContent the
            // text.
            if (null != callback) {
                title = callback.getLink(shareInfo);
                text = callback.getContent(shareInfo);
            }

            shareParams.setTitle(title);
            shareParams.setText(text);
            // The url is both the title link and the site link. The site name comes from string
            // resources.
            shareParams.setTitleUrl(shareInfo.getUrl());
            shareParams.setSite(context.getString(R.string.share_default_site));
            shareParams.setSiteUrl(shareInfo.getUrl());
            shareParams.setShareType(shareInfo.getColumnCount());
            // An "http"-prefixed value is sent as a remote image url, and any other non-empty
            // value as a local path.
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
