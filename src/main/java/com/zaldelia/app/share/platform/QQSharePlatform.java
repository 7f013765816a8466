/*
 * Shares to QQ through ShareSDK. It first re-registers the QQ developer settings, then builds
 * ShareParams from the ShareInfo and the callback's text. Finally it registers itself as the
 * listener, so the base class relays the SDK's result. The column count is used both to pick the
 * settings and as the share type.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;
import com.xiaoenai.library.log.core.Logger;

import java.util.HashMap;

public class QQSharePlatform extends BaseSharePlatform {
    public QQSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        // A column count of 1 registers the settings with BypassApproval set to true; any other
        // count registers the same map with it set to false. Either way, the settings are
        // registered again on every share.
        if (shareInfo.getColumnCount() == 1) {
            HashMap<String, Object> devInfo = new HashMap<String, Object>();

            devInfo.put("Id", "1");
            devInfo.put("SortId", "1");
            devInfo.put("AppKey", "YOUR_QQ_APP_KEY");
            devInfo.put("RedirectUrl", "http://app.example/beta");
            devInfo.put("ShareByAppClient", "true");
            devInfo.put("BypassApproval", "true");
            devInfo.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QQ.NAME, devInfo);
        } else {
            HashMap<String, Object> devInfo = new HashMap<String, Object>();

            devInfo.put("Id", "1");
            devInfo.put("SortId", "1");
            devInfo.put("AppKey", "YOUR_QQ_APP_KEY");
            devInfo.put("RedirectUrl", "http://app.example/beta");
            devInfo.put("ShareByAppClient", "true");
            devInfo.put("BypassApproval", "false");
            devInfo.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QQ.NAME, devInfo);
        }

        // The platform is fetched only after the settings above are registered.
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareInfo.getColumnCount());
        // Share type 2 sends no title, text or title link, which leaves the image below as the
        // only content set here. Every other type gets the text fields.
        if (shareInfo.getColumnCount() != 2) {
            String title = shareInfo.getTitle();
            String text = shareInfo.getUrl();

            // With a callback, its getLink result becomes the title and its getContent result
            // becomes the text. These replace the defaults of ShareInfo title and url.
            if (null != callback) {
                title = callback.getLink(shareInfo);
                text = callback.getContent(shareInfo);
            }

            sp.setTitle(title);
            sp.setText(text);
            sp.setTitleUrl(shareInfo.getUrl());
        }
        // A value starting with "http" (which also covers "https") is passed as a remote image
        // url; any other value is treated as a local file path. An empty or null value sets no
        // image.
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            if (shareInfo.getImageUrl().startsWith("http")) {
                sp.setImageUrl(shareInfo.getImageUrl());
            } else {
                sp.setImagePath(shareInfo.getImageUrl());
            }
        }

        Logger.debug("title = {} {} {} {} {} {}", shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getUrl(), shareInfo.getColumnCount(), shareInfo.getThumbnail(), shareInfo.getImageUrl());
        platform.setPlatformActionListener(this); // 设置分享事件回调
        platform.share(sp);
    }
}
