/*
 * Handles the positive button of the phone confirmation dialog. It keeps the activity and the
 * number being confirmed, passes each click to VdsAgent first, and then hands the number and the
 * dialog to the activity's onConfirmPhone.
 */
package com.zaldelia.app.account.phone;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmPhoneClickListener implements DialogInterface.OnClickListener {

    private final PhoneActivity activity;
    private final String phone;

    ConfirmPhoneClickListener(PhoneActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        activity.onConfirmPhone(this.phone, dialog, which);
    }
}
