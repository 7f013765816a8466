/*
 * Forwards a tap in the sex dialog to EditProfileActivity.onSexSelected after reporting it to
 * VdsAgent.onClick. The item index is passed on unchanged.
 */
package com.zaldelia.app.account.editprofile;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SexPickListener implements DialogInterface.OnClickListener {
    private final EditProfileActivity activity;

    SexPickListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onSexSelected(dialog, which);
    }
}
