/*
 * Dialog button listener bound to one PasswordActivity; a press closes the dialog and finishes
 * that activity, which serves as the confirm button of the leave prompt.
 */
package com.zaldelia.app.account.password;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FinishDialogListener implements DialogInterface.OnClickListener {
  private final PasswordActivity activity;

  FinishDialogListener(PasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    // VdsAgent receives the click first, then the activity dismisses the dialog and finishes
    // itself.
    activity.finishOnConfirm(dialog, which);
  }
}
