/*
 * Share target that performs no action and reports onShareSuccess immediately after the base
 * class's onSuccess.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;

import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;

public class ImmediateSharePlatform extends BaseSharePlatform {

    public ImmediateSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        // No SDK listener is registered, so no later callback events arrive.
        callback.onShareSuccess(shareInfo.getPlatform());
    }
}
