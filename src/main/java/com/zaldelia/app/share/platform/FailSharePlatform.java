/*
 * Share target that does nothing except report onCancel, right after the base class's onSuccess.
 */
package com.zaldelia.app.share.platform;

import android.content.Context;

import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;

public class FailSharePlatform extends BaseSharePlatform {

    public FailSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        // Reads the field the base class has just set, so a null callback is skipped.
        if (null != this.callback) {
            this.callback.onCancel(shareInfo.getPlatform());
        }
    }
}
