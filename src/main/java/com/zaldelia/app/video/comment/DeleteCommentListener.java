/*
 * Carries a tap in the delete/cancel list, shown for the user's own comment, back to the list
 * fragment together with that comment, so onDeleteChosen can act when index 0 is chosen.
 */
package com.zaldelia.app.video.comment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.data.model.CommentModel;

final class DeleteCommentListener implements DialogInterface.OnClickListener {
    private final CommentListDialogFragment fragment;
    private final CommentModel comment;

    DeleteCommentListener(CommentListDialogFragment fragment, CommentModel comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        fragment.onDeleteChosen(comment, dialog, which);
    }
}
