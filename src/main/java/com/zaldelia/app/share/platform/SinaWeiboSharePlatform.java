/*
 * Shares to Sina Weibo as an image post. A remote image is first downloaded through ImageLoader
 * and shared from its cached file, while a local path is shared directly. shareImageFile builds
 * the text and hands the params to ShareSDK with this object as the listener, so results reach the
 * callback through the base class.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.imageloader.callback.NoOpLoadCallback;
import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;

public class SinaWeiboSharePlatform extends BaseSharePlatform {

    public SinaWeiboSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        Logger.debug("title = {} {} {} {} {} {}", shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getUrl(), shareInfo.getColumnCount(), shareInfo.getThumbnail(), shareInfo.getImageUrl());

        // With an empty or null image url, nothing is sent to Weibo, and the callback only sees
        // the base class's onSuccess.
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            if (shareInfo.getImageUrl().startsWith("http")) {
                // The download is asynchronous and the share continues in onCached, so share()
                // returns before Weibo is called.
                ImageLoader.getInstance().download(Uri.parse(shareInfo.getImageUrl()), new NoOpLoadCallback() {

                    @Override
                    public void onCached(File file) {
                        String filePath = file.getAbsolutePath();
                        Logger.debug("imageUri:{}", shareInfo.getImageUrl());
                        Logger.debug("imagePath:{}", filePath);

                        shareImageFile(filePath);
                    }

                    // A failed download is reported as onCancel. The callback is read from the
                    // outer instance's field, which super.share set.
                    @Override
                    public void onFailure(Throwable throwable) {
                        if (null != SinaWeiboSharePlatform.this.callback) {
                            SinaWeiboSharePlatform.this.callback.onCancel(shareInfo.getPlatform());
                        }
                    }
                });
            } else {
                shareImageFile(shareInfo.getImageUrl());
            }
        }
    }

    /**
     * Builds the Weibo params and starts the share; it runs either directly from share() or later
     * from the download callback.
     */
    private void shareImageFile(String imagePath) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // The default text joins title, url and thumbnail with no separators; for example, "Hi",
        // "u" and "t" give "Hiut". A non-null callback's getLink result replaces it entirely.
        String text = shareInfo.getTitle() + shareInfo.getUrl() + shareInfo.getThumbnail();
        text = null != callback ? callback.getLink(shareInfo) : text;
        shareParams.setText(text);
        // Only a non-empty path is attached; otherwise the post carries text alone.
        if (!TextUtils.isEmpty(imagePath)) {
            shareParams.setImagePath(imagePath);
        }
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);

        platform.setPlatformActionListener(this); // 设置分享事件回调

        platform.share(shareParams);
    }
}
