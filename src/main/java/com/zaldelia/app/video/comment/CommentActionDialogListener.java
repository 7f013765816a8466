/*
 * Relays a tap in the report/delete action list back to the comment list fragment. It binds the
 * long-pressed comment, so onActionChosen knows which comment the chosen index applies to.
 */
package com.zaldelia.app.video.comment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.data.model.CommentModel;

final class CommentActionDialogListener implements DialogInterface.OnClickListener {
    private final CommentListDialogFragment fragment;
    private final CommentModel comment;

    CommentActionDialogListener(CommentListDialogFragment fragment, CommentModel comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // which is the index into the choices array built in showActionDialog.
        fragment.onActionChosen(comment, dialog, which);
    }
}
