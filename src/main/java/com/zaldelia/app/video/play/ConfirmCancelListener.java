/*
 * Shared, stateless listener for a dialog button: it reports the click through VdsAgent, then
 * forwards the dialog and button index to the static VideoFragment.onCancelDialogClick.
 */
package com.zaldelia.app.video.play;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ConfirmCancelListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener instance = new ConfirmCancelListener();

    private ConfirmCancelListener() {}

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        VideoFragment.onCancelDialogClick(dialog, which);
    }

}
