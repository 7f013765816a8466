/*
 * Shows a one-off guide dialog in a custom style and closes it on a tap on the backdrop or the
 * close button. onCreateDialog builds the dialog and routes clicks from three views to onClick,
 * which decides whether to dismiss.
 */
package com.zaldelia.app.home.main.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;

public class HomeGuideDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    @SuppressWarnings("ConstantConditions")
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AppCompatDialog(getContext(), R.style.GuideDialogStyle);
        dialog.setContentView(R.layout.dialog_home_guide);
        dialog.findViewById(R.id.dialog_home_guide).setOnClickListener(this);
        // Giving the content image its own listener means a tap on it is handled here instead of
        // passing to the backdrop, so tapping the image does not close the guide.
        dialog.findViewById(R.id.iv_content).setOnClickListener(this);
        dialog.findViewById(R.id.btn_close).setOnClickListener(this);
        return dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The backdrop and the close button both dismiss; the content image falls through to
            // default and leaves the dialog open.
            case R.id.dialog_home_guide:
            case R.id.btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
