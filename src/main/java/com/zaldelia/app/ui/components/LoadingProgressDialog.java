package com.zaldelia.app.ui.components;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal dialog with a message and a 0-100 progress bar, for long video work. Back cancels it,
 * which the owner hears through its cancel listener.
 */
public class LoadingProgressDialog extends AppCompatDialog {

    private final TextView messageView;
    private final ProgressBar progressBar;

    public LoadingProgressDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.dialog_loading_progress, null);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
