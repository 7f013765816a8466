/*
 * Forwards a click on a nickname suggestion row to the activity's onSuggestionClicked after
 * passing it to VdsAgent. That method copies the row's text into the nickname box.
 */
package com.zaldelia.app.account.registerprofile;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SuggestionClickListener implements View.OnClickListener {
    private final RegisterProfileInfoActivity activity;

    SuggestionClickListener(RegisterProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        activity.onSuggestionClicked(view);
    }
}
