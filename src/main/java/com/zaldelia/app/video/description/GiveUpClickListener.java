/*
 * A dialog button listener tied to one VideoDescriptionActivity, so a new one is made per dialog.
 * Each click is reported to VdsAgent, then passed to the activity's onBackConfirmed, which
 * dismisses the dialog and finishes the activity.
 */
package com.zaldelia.app.video.description;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GiveUpClickListener
        implements DialogInterface.OnClickListener {
  @Override
  @Instrumented
  public void onClick(DialogInterface dialog, int which) {
    VdsAgent.onClick(this, dialog, which);
    this.activity.onBackConfirmed(dialog, which);
    }

  GiveUpClickListener(VideoDescriptionActivity activity) {
    this.activity = activity;
  }
 private final VideoDescriptionActivity activity;
}
