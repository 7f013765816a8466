/*
 * Share target with no action of its own; it reports onShareSuccess right after the base
 * onSuccess.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;

import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;

public class NoopSharePlatform extends BaseSharePlatform {

    public NoopSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        // Nothing is registered with ShareSDK, so this is the last event the callback receives.
        callback.onShareSuccess(shareInfo.getPlatform());
    }
}
