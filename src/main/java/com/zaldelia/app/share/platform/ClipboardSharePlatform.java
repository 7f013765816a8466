/*
 * Copies the share url to the system clipboard and reports success right away, with no SDK
 * listener involved.
 */
package com.zaldelia.app.share.platform;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;

import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareInfo;

public class ClipboardSharePlatform extends BaseSharePlatform {

    public ClipboardSharePlatform(ShareInfo shareInfo) {
        super(shareInfo);
    }

    @Override
    public void share(Context context, ShareContentProvider callback) {
        super.share(context, callback);
        // API 11 and later use the content ClipboardManager with a ClipData. Older releases fall
        // back to the text ClipboardManager, which takes the url as plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {// API 11
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The url is what gets copied, and the clip has no label.
            ClipData clip = ClipData.newPlainText(null, shareInfo.getUrl());
            clipboard.setPrimaryClip(clip);
        } else {
            @SuppressWarnings("deprecation")
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareInfo.getUrl());
        }
        // Copying is synchronous and both branches reach this line, so success is reported
        // directly after the copy.
        callback.onShareSuccess(shareInfo.getPlatform());
    }
}
