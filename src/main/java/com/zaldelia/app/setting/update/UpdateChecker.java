/*
 * Checks the server for a new app version and carries the user through the update. Both
 * checkUpdateDaily and checkUpdateNow go through requestUpdate, which fetches on the io scheduler
 * and handles results on the UI scheduler. Each result is saved as JSON, then shown either as an
 * update dialog or, for manual checks, as an "already newest" notice. Accepting the update starts
 * ApkDownloadTask, which shows a progress dialog, streams the APK to a fixed file and launches the
 * installer. Both entry points share the stored last-check date, which keeps the automatic check
 * to once per day. A forceUpdate value of 1 makes every dialog in the flow non-cancelable.
 */
package com.zaldelia.app.setting.update;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.utils.ApkUtils;
import com.zaldelia.app.common.utils.Config;
import com.zaldelia.app.common.utils.FormatUtils;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.UpdateInfoModel;
import com.zaldelia.app.net.http.BaseBean;
import com.zaldelia.app.net.http.BaseSubscriber;
import com.zaldelia.app.utils.extras.NetworkUtil;
import com.zaldelia.app.utils.extras.ToastUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker {

    /**
     * 仅在Wifi状态下每日弹出一次提醒。
     */
    public static void checkUpdateDaily(Activity activity) {
        // The date is saved before the request is sent, so a failed or slow request still uses up
        // today's automatic check.
        String currentDate = currentDateString();
        String lastDateString = AppSettings.getString("key_string_update_format_date", "");
        if (NetworkUtil.isWifiConnected(activity) && !lastDateString.equals(currentDate)) {
            AppSettings.setString("key_string_update_format_date", currentDate);
            requestUpdate(activity, false);
        }
    }

    public static BaseSubscriber<UpdateInfoModel> checkUpdateNow(final Activity activity) {
        // A manual check also records today, so a later automatic check the same day is skipped.
        // Passing true shows a loading dialog, error toasts and the "already newest" notice.
        AppSettings.setString("key_string_update_format_date", currentDateString());

        return requestUpdate(activity, true);
    }

    private static final String currentDateString() {
        // DateFormat.format takes milliseconds, so the adjusted time is treated as seconds and
        // scaled by 1000; the result is the day only, which is what makes the check daily.
        return String.valueOf(DateFormat.format("yyyy-MM-dd", CommonHelper.getCurrentAdjustTime() * 1000));
    }

    /**
     * Returns the subscriber so callers can dispose it. showDialogOnNoUpdate separates a silent
     * automatic check from a visible manual one.
     */
    private static BaseSubscriber<UpdateInfoModel> requestUpdate(final Activity activity, final boolean showDialogOnNoUpdate) {
        return Injection.provideSettingRepository(activity)
                .checkUpdate()
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribeWith(new BaseSubscriber<UpdateInfoModel>() {


                    // Created only for manual checks; for silent checks it stays null, hence the
                    // null checks before each dismiss.
                    private LoadingDialog loadingDialog;

                    @Override
                    public void onSuccess(UpdateInfoModel updateInfo) {
                        handleUpdate(updateInfo);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        if (showDialogOnNoUpdate) {
                            loadingDialog = new LoadingDialog(activity);
                            loadingDialog.show();
                        }
                    }

                    // Dismisses the loader before saving and showing the result, so the result
                    // dialog does not open under a loading dialog.
                    public void handleUpdate(UpdateInfoModel updateInfo) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                        saveUpdateInfo(activity, updateInfo);
                        showUpdateResult(activity, updateInfo, showDialogOnNoUpdate);
                    }

                    // Failures without an error entity only close the loader; nothing is shown to
                    // the user.
                    @Override
                    public void onFail() {

                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }


                    @Override
                    public void onFail(BaseBean.ErrorEntity errorEntity) {
                        if (loadingDialog != null)
                            loadingDialog.dismiss();

                        // Server error text is toasted only for manual checks; automatic checks
                        // fail silently.
                        if (showDialogOnNoUpdate)
                            ToastUtil.showToast(activity, errorEntity.getContent());
                    }
                });
    }

    public static void showUpdateResult(final Activity activity, final UpdateInfoModel updateInfo, final boolean showDialogOnNoUpdate) {
        // A new version always shows the update dialog; with no new version, a dialog appears only
        // when the check was manual.
        if (updateInfo.isHasNewVersion()) {
            showUpdateDialog(activity, updateInfo.getUpdateInfo());
        } else {
            if (showDialogOnNoUpdate) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.update_is_new_version)
                        .setNegativeButton(R.string.account_i_see, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    private static void showUpdateDialog(final Activity activity, final UpdateInfoModel.UpdateInfo info) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(info.getUpdateContent());
        // With forced updates there is no "remind me later" button and back or outside taps cannot
        // close the dialog, so "update now" is the only way out.
        if (info.getForceUpdate() == 1) { // 强制更新
            builder.setCancelable(false);
        } else {
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.update_remind_me_latter, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            });
        }

        // The download starts only after this dialog is dismissed.
        builder.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
                startDownload(activity, info);
            }
        }).show();
    }

    private static void startDownload(Activity activity, UpdateInfoModel.UpdateInfo info) {
        // Every download writes to the same file name, overwriting any earlier APK.
        File targetFile = new File(Config.DOWNLOAD_STORAGE_DIR, "iwake.apk");
        ApkDownloadTask task = new ApkDownloadTask(activity, info, targetFile);
        // Runs on the shared thread pool rather than AsyncTask's default serial executor, so other
        // queued AsyncTasks cannot hold up the download.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Progress values are published as (total, finished) byte counts; the result is TRUE only when
     * the stream was read to its end without cancellation and without an IOException.
     */
    private static class ApkDownloadTask extends AsyncTask<Void, Long, Boolean> {

        private Activity activity;
        private UpdateInfoModel.UpdateInfo updateInfo;
        private AlertDialog dialog;
        private File apkFile;
        private ProgressBar progressBar;
        private TextView progressText;
        private TextView sizeText;
        private String message;
        private StringBuilder progressMessage;
        /**
         * Set in onCancelled; the read loop in doInBackground stops at its next check once this is
         * true.
         */
        private boolean cancelled;
        private View spaceView;

        public ApkDownloadTask(Activity activity, UpdateInfoModel.UpdateInfo info, File file) {
            this.activity = activity;
            this.updateInfo = info;
            this.apkFile = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            message = activity.getString(R.string.update_message);
            progressMessage = new StringBuilder(message);

            View view = LayoutInflater.from(activity).inflate(R.layout.layout_update, null);
            progressBar = (ProgressBar) view.findViewById(R.id.update_progress_progressBar);
            progressText = (TextView) view.findViewById(R.id.update_progress_textView);
            sizeText = (TextView) view.findViewById(R.id.update_size_textView);
            spaceView = view.findViewById(R.id.update_space_view);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(progressMessage);
            if (updateInfo.getForceUpdate() == 1) {
                builder.setCancelable(false);
                // The space view is shown only in the forced case, where the dialog has no Cancel
                // button.
                spaceView.setVisibility(View.VISIBLE);
            } else {
                builder.setCancelable(true);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
                spaceView.setVisibility(View.GONE);
            }
            // Any dismissal of the dialog, whether by Cancel, back or dismiss() in onPostExecute,
            // requests cancellation of the task.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ApkDownloadTask.this.cancel(true);
                }
            });

            builder.setView(view);
            dialog = builder.create();
            progressText.setText("0%");
            // Starts at 0 against the size reported by the server, before the real content length
            // is known.
            sizeText.setText(FormatUtils.formatSize(0L) + "/" + FormatUtils.formatSize(updateInfo.getAppSize()));
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            InputStream input = null;
            FileOutputStream output = null;
            Boolean result = Boolean.FALSE;
            try {
                URL url = new URL(updateInfo.getDownloadUrl());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                File apkDir = apkFile.getParentFile();
                // The download folder may not exist yet; it is created before the output file is
                // opened.
                if (!apkDir.exists()) apkDir.mkdirs();

                input = new BufferedInputStream(connection.getInputStream());
                output = new FileOutputStream(apkFile);

                long promise = updateInfo.getAppSize(); // 预估大小
                int length = connection.getContentLength(); //服务器返回下载文件大小
                // getContentLength gives -1 when the server sends no length, so the server's
                // estimated size is used instead; e.g. -1 with an app size of 20,000,000 gives a
                // total of 20,000,000.
                long total = length <= 0 ? promise : length;

                byte data[] = new byte[4096];
                long finished = 0;
                int flag;
                // Reads up to 4096 bytes at a time and stops at end of stream or once cancelled is
                // set, publishing progress after each chunk.
                while ((flag = input.read(data)) != -1 && !cancelled) {
                    output.write(data, 0, flag);
                    finished += flag;

                    publishProgress(total, finished);
                }

                output.flush();
                // A cancelled download returns FALSE even though the partly written file remains
                // on disk.
                if (!cancelled) { // 非中途退出下载则任务完成
                    result = Boolean.TRUE;
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                // Both streams are closed whether the download finished, stopped early or failed;
                // a close error is only logged.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // doInBackground always publishes two values, so values[1] exists whenever the array
            // is non-empty.
            if (values != null && values.length > 0) {
                long total = values[0];
                long finished = values[1];
                // total is at most 0 only when both the content length and the estimated size were
                // at most 0; then no percentage can be computed and the size text is hidden.
                if (total <= 0) {
                    progressText.setText("0%");
                    sizeText.setVisibility(View.INVISIBLE);
                } else {
                    // The percentage is computed in long arithmetic before the int cast, so large
                    // files do not overflow; e.g. 5,000,000 of 20,000,000 gives 25.
                    int value = (int) (100 * finished / total);
                    progressBar.setProgress(value);
                    String currentString = value + "%";
                    progressText.setText(currentString);
                    sizeText.setText(FormatUtils.formatSize(finished) + "/" + FormatUtils.formatSize(total));
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Closes the progress dialog, drops the activity reference and sets the flag that
            // stops the read loop.
            dialog.dismiss();
            activity = null;
            cancelled = true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The progress dialog is always closed first, whether the download succeeded or
            // failed.
            dialog.dismiss();

            // The installer runs only for a finished download while an activity is still held.
            if (aBoolean && activity != null) { // 完成下载
                ApkUtils.install(activity, apkFile);
            }
            // For forced updates a non-cancelable dialog stays open after success; its Install
            // button relaunches the installer without dismissing, so the user cannot return to the
            // app without installing.
            if (aBoolean && updateInfo.getForceUpdate() == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setMessage(R.string.update_finish);
                builder.setPositiveButton(R.string.update_install, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        ApkUtils.install(activity, apkFile);
                    }
                });
                builder.show();
            }
        }
    }

    private static void saveUpdateInfo(Context context, UpdateInfoModel updateInfo) {
        try {
            // The whole result is stored as one JSON string under "update_info_json"; a
            // serialization error is logged and the check continues without saving.
            AppSettings.setString("update_info_json", JSON.toJSONString(updateInfo));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
