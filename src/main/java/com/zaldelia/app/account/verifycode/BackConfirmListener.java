/*
 * Forwards the back-confirmation dialog's negative-button click to the activity's onBackConfirmed,
 * passing the dialog and button index unchanged.
 */
package com.zaldelia.app.account.verifycode;

import android.content.DialogInterface;

final class BackConfirmListener implements DialogInterface.OnClickListener {

    private final VerifyCodeActivity activity;

    BackConfirmListener(VerifyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onBackConfirmed(dialog, which);
    }
}
