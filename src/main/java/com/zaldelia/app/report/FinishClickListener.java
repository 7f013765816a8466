/*
 * Positive-button listener for the report success dialog. After VdsAgent records the click, it
 * calls back into its ReportOtherActivity, whose onSuccessConfirmed finishes the screen.
 */
package com.zaldelia.app.report;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FinishClickListener implements DialogInterface.OnClickListener {
    private final ReportOtherActivity activity;

    FinishClickListener(ReportOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onSuccessConfirmed(dialog, which);
    }
}
