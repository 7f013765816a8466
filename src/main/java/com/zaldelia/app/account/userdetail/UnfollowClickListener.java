/*
 * Forwards a choice in the unfollow dialog to UserDetailFragment.onUnfollowChosen, after reporting
 * the click to the VdsAgent instrumentation, and holds that fragment as its only state.
 */
package com.zaldelia.app.account.userdetail;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class UnfollowClickListener implements DialogInterface.OnClickListener {
    private final UserDetailFragment fragment;

    UnfollowClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        fragment.onUnfollowChosen(dialog, which);
    }
}
