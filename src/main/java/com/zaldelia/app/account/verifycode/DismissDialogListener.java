/*
 * A stateless click listener, shared as one static instance, that only asks VerifyCodeActivity to
 * dismiss the clicked dialog; the private constructor blocks other instances.
 */
package com.zaldelia.app.account.verifycode;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener dismissListener = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VerifyCodeActivity.dismissDialog(dialog, which);
    }
}
