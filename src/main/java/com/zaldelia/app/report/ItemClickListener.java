/*
 * List-item listener for the report reason dialog. It holds the action array built alongside the
 * item labels and, after VdsAgent records the click, passes the tapped index to
 * ReportDialogHelper.onReasonSelected, which runs the matching action.
 */
package com.zaldelia.app.report;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemClickListener implements DialogInterface.OnClickListener {
    private final ReportAction[] actions;

    ItemClickListener(ReportAction[] actions) {
        this.actions = actions;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        ReportDialogHelper.onReasonSelected(this.actions, dialog, which);
    }
}
