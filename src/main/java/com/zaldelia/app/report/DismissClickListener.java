/*
 * Shared dialog button listener with no state: each click is first reported to VdsAgent, then
 * passed to ReportSubscriber.dismissDialog, which closes the dialog.
 */
package com.zaldelia.app.report;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Shared single instance; the private constructor means this is the only one.
     */
    static final DialogInterface.OnClickListener INSTANCE = new DismissClickListener();

    private DismissClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        ReportSubscriber.dismissDialog(dialog, which);
    }
}
