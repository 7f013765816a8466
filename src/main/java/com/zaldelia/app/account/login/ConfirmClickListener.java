/*
 * Handles the positive button of the phone-confirmation dialog. It reports the click to VdsAgent,
 * then passes the captured phone and usage, together with the dialog, to
 * LoginActivity.onConfirmPhone, which dismisses the dialog and requests a verification code.
 */
package com.zaldelia.app.account.login;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

  private final LoginActivity activity;

  private final String phone;

  private final int usage;

  ConfirmClickListener(LoginActivity activity, String phone, int usage) {
    this.activity = activity;
    this.phone = phone;
    this.usage = usage;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    activity.onConfirmPhone(phone, usage, dialog, which);
  }
}
