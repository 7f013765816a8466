/*
 * Provides one shared, stateless negative-button listener for the confirmation dialog. The private
 * constructor keeps dismissListener the only instance, and each click is reported to VdsAgent
 * before LoginActivity.dismissDialog closes the dialog.
 */
package com.zaldelia.app.account.login;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener implements DialogInterface.OnClickListener {
  static final DialogInterface.OnClickListener dismissListener = new DismissClickListener();

  private DismissClickListener() {
  }

  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    LoginActivity.dismissDialog(dialog, which);
  }
}
