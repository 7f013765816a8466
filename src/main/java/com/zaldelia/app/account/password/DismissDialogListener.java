/*
 * Dialog button listener that only dismisses the dialog it belongs to; it has no state, so one
 * shared instance serves every dialog.
 */
package com.zaldelia.app.account.password;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissDialogListener implements DialogInterface.OnClickListener {
  /**
   * Single shared instance, used for the cancel button of the leave prompt; the private
   * constructor keeps others from being made.
   */
  static final DialogInterface.OnClickListener dismissListener = new DismissDialogListener();

  private DismissDialogListener() {
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    PasswordActivity.dismissDialog(dialog, which);
  }
}
