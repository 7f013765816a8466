/*
 * Connects a ShareInfo to the share sheet and to the platform handlers. The constructor fills in a
 * default title when the info has none. showShareDialog builds a ShareSheet from the info's
 * platform list and registers this controller as its action receiver. Each action callback reports
 * a statistics event to the launcher set on ShareManager, writes its platform code into the shared
 * ShareInfo, and shares through a new handler from PlatformFactory. Because that one ShareInfo is
 * mutated, its platform field holds the code of the last tapped item.
 */
package com.zaldelia.app.share;

import android.app.Activity;
import android.text.TextUtils;

import com.zaldelia.app.sdk.sharesdk.R;
import com.zaldelia.app.share.platform.BaseSharePlatform;

/**
 * 分享管理类
 * UI相关的交互和分享结果回调前端
 */
public final class ShareController implements ShareSheet.ShareActions {

    private final Activity activity;
    private final ShareContentProvider provider;
    private final ShareInfo info;
    private final BaseSharePlatform handler;
    /**
     * 初始化分享管理类，分享的信息必须创建
     */
    public ShareController(Activity activity, ShareInfo info,
                           ShareContentProvider provider) {
        super();
        this.info = info;
        // The activity's resources supply the title only when the info's title is empty; setTitle
        // turns null into "", so both cases end up here.
        if (info != null && TextUtils.isEmpty(info.getTitle())) {
            info.setTitle(activity.getResources().getString(R.string.share_default_title));
        }
        // Built from the platform code the info holds now, before any sheet action has set one.
        handler = PlatformFactory.create(info);
        this.activity = activity;
        this.provider = provider;
    }

    public void showDefaultDialog() {
        String title = activity.getResources().getString(R.string.share_dialog_default_title);
        showShareDialog(title);
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog(String title) {
        // ShareSheet drops codes that have no sheet entry, so the grid can show fewer items than
        // the array holds.
        ShareSheet shareSheet = new ShareSheet(activity, info.getPlatforms());
        if (!TextUtils.isEmpty(title)) {
            shareSheet.setTitle(title);
        }
        shareSheet.setActions(this);
        shareSheet.show();
    }

    @Override
    public void onWechat() {
        ShareManager.getLauncher().launch(activity, "stat_wechat_share");
        // The code must be written before create is called, since PlatformFactory picks the
        // handler from it.
        info.setPlatform("wxs");
        PlatformFactory.create(info).share(activity, provider);
    }

    @Override
    public void onWechatMoments() {
        ShareManager.getLauncher().launch(activity, "stat_wechat_moment_share");
        info.setPlatform("wxt");
        PlatformFactory.create(info).share(activity, provider);
    }

    @Override
    public void onWeibo() {
        ShareManager.getLauncher().launch(activity, "stat_sinaweibo_share");
        info.setPlatform("sinawb");
        PlatformFactory.create(info).share(activity, provider);
    }

    @Override
    public void onQq() {
        ShareManager.getLauncher().launch(activity, "stat_qq_share");
        info.setPlatform("qq");
        PlatformFactory.create(info).share(activity, provider);
    }

    @Override
    public void onQzone() {
        ShareManager.getLauncher().launch(activity, "stat_qzone_share");
        info.setPlatform("qzone");
        PlatformFactory.create(info).share(activity, provider);
    }

    @Override
    public void onCopyLink() {
        ShareManager.getLauncher().launch(activity, "stat_copyUrl_share");
        info.setPlatform("copyURL");
        PlatformFactory.create(info).share(activity, provider);
    }

    @Override
    public void onReport() {
        ShareManager.getLauncher().launch(activity, "stat_copyUrl_share");
        info.setPlatform("report");
        PlatformFactory.create(info).share(activity, provider);
    }

    @Override
    public void onDelete() {
        ShareManager.getLauncher().launch(activity, "stat_copyUrl_share");
        info.setPlatform("delete");
        PlatformFactory.create(info).share(activity, provider);
    }

}
