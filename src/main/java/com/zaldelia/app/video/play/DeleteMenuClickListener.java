/*
 * Dialog click listener bound to one VideoFragment: it reports the click through VdsAgent, then
 * forwards the dialog and button index to that fragment's onDeleteMenuClick.
 */
package com.zaldelia.app.video.play;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteMenuClickListener implements DialogInterface.OnClickListener{

    private final VideoFragment fragment;

    DeleteMenuClickListener(VideoFragment fragment) {this.fragment = fragment;}

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        fragment.onDeleteMenuClick(dialog, which);
    }
}
