/*
 * A stateless dialog button listener with a single shared instance, dismissListener; its private
 * constructor allows no others. Each click is reported to VdsAgent, then the dialog is closed
 * through VideoDescriptionActivity.dismissDialog.
 */
package com.zaldelia.app.video.description;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener implements DialogInterface.OnClickListener {
  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    VideoDescriptionActivity.dismissDialog(dialog, which);
    }

  private DismissClickListener() {
  }

  static final DialogInterface.OnClickListener dismissListener = new DismissClickListener();
}
