/*
 * Abstract base for share targets: share() first reports onSuccess with the info's platform and
 * then stores the callback, and as a ShareSDK PlatformActionListener the class relays SDK results
 * to that stored callback. Subclasses call super.share before doing their own work.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;
import com.xiaoenai.library.log.core.Logger;

import java.util.HashMap;

public abstract class BaseSharePlatform implements PlatformActionListener {
    protected final ShareInfo shareInfo;
    /**
     * Set by share() and null until then, so listener events that arrive before share() report
     * nothing.
     */
    protected ShareContentProvider callback;

    public BaseSharePlatform(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Subclasses call this first, so the callback is stored before any SDK listener can fire. A
     * null callback is stored as null, and the listener methods then skip it.
     */
    public void share(Context context, ShareContentProvider callback) {
        if (callback != null) {
            callback.onSuccess(shareInfo.getPlatform());
        }
        this.callback = callback;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        Logger.debug("platform = {} i = {}", platform.getName(), i);
        if (null != callback) {
            callback.onShareSuccess(shareInfo.getPlatform());
        }
    }

    /**
     * An SDK error reaches the callback as onCancel, carrying the same platform value that
     * onSuccess received.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Logger.debug("platform = {} i = {} error = {}", platform.getName(), i, throwable);
        if (null != callback) {
            callback.onCancel(shareInfo.getPlatform());
        }
    }

    /**
     * An SDK cancel is forwarded as the callback's onComplete.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        Logger.debug("platform = {} i = {}", platform.getName(), i);
        if (null != callback) {
            callback.onComplete(shareInfo.getPlatform());
        }
    }
}
