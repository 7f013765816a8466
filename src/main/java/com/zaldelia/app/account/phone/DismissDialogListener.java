/*
 * Handles the cancel button of the confirmation dialog with one stateless instance,
 * DISMISS_LISTENER, which the private constructor keeps the only one. Each click goes to VdsAgent
 * and then closes the dialog.
 */
package com.zaldelia.app.account.phone;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener DISMISS_LISTENER = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        PhoneActivity.dismissDialog(dialog, which);
    }
}
