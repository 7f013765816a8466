/*
 * Shows a loading overlay whose view is inflated in the constructor, so hint text can be set
 * before show(). onCreate installs that view and fades its inner layout in over 100 ms.
 * setHintText shows the text for a non-empty string and hides it for null or "".
 */
package com.zaldelia.app.common.view.widget.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldelia.app.R;

/**
 * @desc 加载弹出层
 */
public class LoadingDialog extends AppCompatDialog {//loading dialog
    private RelativeLayout mMainLayout;
    private LinearLayout mLlLayout;
    private ProgressBar mPbLoading;
    private TextView mTvContent;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialogStyle);
        initView();
    }

    private void initView() {
        mMainLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_loading, null);
        mLlLayout = (LinearLayout) mMainLayout.findViewById(R.id.ll_layout);
        mPbLoading = (ProgressBar) mMainLayout.findViewById(R.id.pb_loading);
        mTvContent = (TextView) mMainLayout.findViewById(R.id.tv_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(mMainLayout);

        // Animates alpha from 0 to 1 over 100 ms whenever onCreate runs, which normally happens
        // once per dialog instance.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mLlLayout, "alpha", 0, 1f);
        oa.setDuration(100);
        oa.start();
    }

    /**
     * 展示文案
     */
    public void showText() {
        mTvContent.setVisibility(View.VISIBLE);
    }

    /**
     * 设置提示文本
     */
    public void setHintText(int resId) {
        // Goes through the String overload, so a resource that resolves to "" hides the text
        // instead of showing a blank line.
        String text = mTvContent.getContext().getResources().getString(resId);
        setHintText(text);
    }

    public void setHintText(String hint) {
        // Both null and "" fall to GONE, while any other string is shown, e.g. "Loading" becomes
        // visible text.
        if (hint != null && (!hint.equals(""))) {
            mTvContent.setText(hint);
            mTvContent.setVisibility(View.VISIBLE);
        } else {
            mTvContent.setVisibility(View.GONE);
        }
    }
}
