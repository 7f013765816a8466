/*
 * Shared dialog-button listener: each click is passed to VdsAgent and then the dialog is closed
 * through SearchProductActivity.dismissDialog, so one stateless instance can serve every dialog.
 */
package com.zaldelia.app.video.searchproduct;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener DISMISS_LISTENER = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        SearchProductActivity.dismissDialog(dialog, which);
    }
}
