/*
 * Receives the result of a report sent from ReportDialogHelper. An error entity is shown as a
 * toast with its content, success opens a dialog whose OK button only dismisses it, and the
 * failure callback with no argument does nothing.
 */
package com.zaldelia.app.report;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zaldelia.app.R;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.zaldelia.app.utils.extras.ToastUtil;

class ReportSubscriber extends BaseSubscriber<Void> {
    /**
     * Supplies the context for both the toast and the dialog.
     */
    final ReportDialogHelper dialogHelper;

    ReportSubscriber(ReportDialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onFail(BaseBean.ErrorEntity error) {
        ToastUtil.showToast(dialogHelper.context, error.getContent());
    }

    @Override
    public void onSuccess(Void data) {
        showSuccessDialog(data);
    }

    public void showSuccessDialog(Void data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogHelper.context)
                .setMessage(R.string.report_result_success)
                .setPositiveButton(R.string.ok, DismissClickListener.INSTANCE);
        if (builder instanceof AlertDialog.Builder) {
            VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
        } else {
            builder.show();
        }
    }

    /**
     * Called through DismissClickListener. Unlike the other-report screen, closing this dialog
     * leaves the current screen open.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
