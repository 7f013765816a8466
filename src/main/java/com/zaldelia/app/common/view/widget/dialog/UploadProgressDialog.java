/*
 * Shows upload progress as text in a dialog the user cannot cancel. The view is inflated in the
 * constructor and faded in over 100 ms in onCreate. setProgress writes the integer into a
 * formatted string resource.
 */
package com.zaldelia.app.common.view.widget.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelia.app.R;

public class UploadProgressDialog extends AppCompatDialog {
    private RelativeLayout mMainLayout;
    private LinearLayout mLlLayout;

    private TextView mTvContent;

    public UploadProgressDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        initView();
        // The back key and outside touches cannot close it, so the caller must call dismiss() when
        // the upload ends.
        setCancelable(false);
    }

    private void initView() {
        mMainLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_upload_progress, null);
        mLlLayout = (LinearLayout) mMainLayout.findViewById(R.id.ll_layout);
        mTvContent = (TextView) mMainLayout.findViewById(R.id.tv_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mMainLayout);

        ObjectAnimator oa = ObjectAnimator.ofFloat(mLlLayout, "alpha", 0, 1f);
        oa.setDuration(100);
        oa.start();
    }

    /**
     * 设置提示文本
     */
    public void setProgress(int progress) {
        // The integer is formatted as given, not clamped, so the resource needs a placeholder that
        // accepts an int, such as %d.
        mTvContent.setText(String.format(mTvContent.getResources().getString(R.string
                .video_description_uploading), progress));
    }
}
