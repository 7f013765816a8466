/*
 * Forwards a tap on a row of the sex selection dialog to the activity's onSexOptionSelected after
 * reporting it to VdsAgent. The dialog and the tapped index are passed unchanged.
 */
package com.zaldelia.app.account.registerprofile;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SexDialogListener implements DialogInterface.OnClickListener {
    private final RegisterProfileInfoActivity activity;

    SexDialogListener(RegisterProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onSexOptionSelected(dialog, which);
    }
}
