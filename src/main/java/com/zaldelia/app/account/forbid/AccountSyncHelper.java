/*
 * Fetches and shows the logged-in account's forbid status. checkAccountStatus loads the status in
 * the background and shows a one-time dialog for each new status id whose state is non-zero. It
 * then stores the status through AccountManager. showForbidTipDialog reads that stored status to
 * show a countdown for state 1 or a notice for state 2. Both do nothing when no account is logged
 * in.
 */
package com.zaldelia.app.account.forbid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.AccountStatusModel;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.data.source.account.remote.AccountRemoteDataSource;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;

import java.lang.ref.WeakReference;

public class AccountSyncHelper {

    /**
     * Nothing is returned to the caller, and request failures are ignored.
     */
    public static void checkAccountStatus(Activity activity) {
        if (!AccountManager.isAccountLogin()) {
            return;
        }

        // A weak reference keeps the pending request from holding the activity alive; if it is
        // gone when the answer comes, no dialog is shown.
        final WeakReference<Activity> activityRef = new WeakReference<Activity>(activity);
        AccountRepository.getInstance(AccountRemoteDataSource.getInstance())
                .getAccountStatus()
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribeWith(new BaseSubscriber<AccountStatusModel>(false) {
                    @Override
                    public void onSuccess(AccountStatusModel model) {
                        handleStatus(model);
                    }

                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        // ignore
                    }

                    @Override
                    public void onFail() {
                        // ignore
                    }

                    public void handleStatus(AccountStatusModel model) {
                        if (null == model) {
                            return;
                        }
                        // State 0 shows nothing; any other state may show the dialog.
                        if (model.getState() != 0) {
                            int id = AccountManager.getPreForbidId();
                            Activity activity = activityRef.get();
                            // Comparing with the saved id shows each status id's dialog only once.
                            // The id is saved only after showing, so if the activity is gone the
                            // dialog is tried again on a later check.
                            if (id != model.getId() && null != activity) {
                                showForbidDialog(activity, model);
                                AccountManager.savePreForbidId(model.getId());
                            }
                        }

                        // Saved for every non-null status, state 0 included, so
                        // showForbidTipDialog sees the latest one.
                        AccountManager.saveAccountStatus(model);
                    }
                });
    }
    /**
     * Shows the status content with a single button that dismisses the dialog.
     */
    private static void showForbidDialog(Activity activity, AccountStatusModel statusModel) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_forbid);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_content);
        textView.setText(statusModel.getContent());
        dialog.findViewById(R.id.btn_known).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        VdsAgent.showDialog(dialog);
    }

    /**
     * Returns true when it showed a dialog, false otherwise.
     */
    public static boolean showForbidTipDialog(Activity activity) {
        if (!AccountManager.isAccountLogin()) {
            return false;
        }

        // Reads the status stored by checkAccountStatus, not a fresh one from the server.
        AccountStatusModel statusModel = AccountManager.getStatus();
        // State 1 counts only while forbidTime is still ahead of
        // CommonHelper.getCurrentAdjustTime; an expired state 1 falls through to the later checks.
        if (statusModel.getState() == 1
                && statusModel.getForbidTime() > CommonHelper.getCurrentAdjustTime()) {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_forbid_tip);
            TextView textView = (TextView) dialog.findViewById(R.id.tv_content);
            textView.setText(statusModel.getTips());
            VdsAgent.showDialog(dialog);

            final TextView countdownView = (TextView) dialog.findViewById(R.id.tv_countdown);
            // Both times are in seconds; the timer counts in milliseconds.
            long diffMills = (statusModel.getForbidTime() - CommonHelper.getCurrentAdjustTime()) * 1000;
            // Ticks every second. For example, 90 seconds left gives 90000 ms, and the first tick
            // shows "01:30".
            final CountDownTimer timer = new CountDownTimer(diffMills, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // formatElapsedTime expects seconds
                    String text = DateUtils.formatElapsedTime(millisUntilFinished / 1000);
                    countdownView.setText(text);
                }

                @Override
                public void onFinish() {
                    // Closes the dialog when the time runs out.
                    dialog.dismiss();
                }
            };
            // Cancelling on dismiss stops the ticks when the dialog closes early, so the timer no
            // longer updates a closed view.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    timer.cancel();
                }
            });
            timer.start();

            return true;
        }
        // State 2 has no countdown; the dialog stays until the user taps the button.
        if (statusModel.getState() == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.forbid_title_2);
            builder.setMessage(statusModel.getTips());
            builder.setNegativeButton(R.string.account_i_see, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            VdsAgent.showDialog(dialog);
            return true;
        }

        // Covers state 0, an expired state 1 and any other state.
        return false;
    }
}
