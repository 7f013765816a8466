/*
 * Forwards a tap on a row of the avatar source dialog to the activity's onAvatarOptionSelected
 * after passing it to VdsAgent. In that method, index 0 opens the album and index 1 opens the
 * camera.
 */
package com.zaldelia.app.account.registerprofile;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AvatarDialogListener implements DialogInterface.OnClickListener {
    private final RegisterProfileInfoActivity activity;

    AvatarDialogListener(RegisterProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onAvatarOptionSelected(dialog, which);
    }
}
