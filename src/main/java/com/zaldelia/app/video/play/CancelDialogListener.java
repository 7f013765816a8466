/*
 * Shared, stateless listener for a dialog button: it reports the click through VdsAgent, then
 * forwards the dialog and button index to the static VideoFragment.onMobileNetworkCancel.
 */
package com.zaldelia.app.video.play;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener instance = new CancelDialogListener();

    private CancelDialogListener() {}

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        VideoFragment.onMobileNetworkCancel(dialog, which);
    }
}
