/*
 * Screen for a report with a free-text reason, opened from the "other" entry of the report dialog.
 * Report type, foreign id and user token come from the intent through ReportOtherStation, and the
 * submit button stays disabled until the reason field has text. Submitting hands everything to
 * ReportPresenterImpl, which answers through the ReportView methods. On success a dialog appears
 * whose OK button finishes the activity. onDestroy dismisses the loading dialog and clears pending
 * requests.
 */
package com.zaldelia.app.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.Injection;

/**
 * 其它举报
 */
public class ReportOtherActivity extends BaseActivity implements ReportContract.ReportView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_done)
    TextView mTvDone;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    /**
     * 理由输入框
     */
    @BindView(R.id.et_reason)
    EditText mEtReason;
    /**
     * 举报类型
     */
    private int reportType;
    /**
     * 举报外键 id
     */
    private int foreignId;
    /**
     * 举报目标用户 id
     */
    private String reportUserToken;
    /**
     * Created in onCreate, before any click can reach submitReport, and unsubscribed in onDestroy.
     */
    private ReportPresenterImpl presenter;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_other);
        // Binding must come before setupViews, which touches the bound views.
        ButterKnife.bind(this);

        initPresenter();
        readIntentArgs();
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog exists only after showLoading has been called at least once.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        // Clears pending report requests so no result is delivered after destruction.
        presenter.unsubscribe();
    }

    @OnTextChanged(R.id.et_reason)
    public void onTextChange(CharSequence text, int start, int before, int count) {
        // Any text enables submit and shows it in the dark colour. Empty text, including after
        // everything is deleted, disables it and greys it out.
        if (!TextUtils.isEmpty(text)) {
            mTvDone.setEnabled(true);
            mTvDone.setTextColor(getResources().getColor(R.color.color_black_3));
        } else {
            mTvDone.setEnabled(false);
            mTvDone.setTextColor(getResources().getColor(R.color.color_grey_8));
        }
    }

    @OnClick({R.id.tv_done, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_done:
                //提交举报
                submitReport();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void setupViews() {
        mIvBack.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        mTvDone.setVisibility(View.VISIBLE);
        mTvDone.setText(R.string.submit);
        mTvTitle.setText(R.string.report_other_title);

        // Starts disabled because the reason field is empty at first; from then on onTextChange
        // sets it.
        mTvDone.setEnabled(false);
        mTvDone.setTextColor(getResources().getColor(R.color.color_grey_8));
    }

    private void readIntentArgs() {
        final Intent intent = getIntent();
        ReportOtherStation station = StationRouter.ReportStations.createReportOtherStationFromIntent(intent);
        // Without station data the fields keep their defaults: type 0, foreign id 0 and a null
        // token.
        if (null != station) {
            reportType = station.getReportType();
            foreignId = station.getForeignId();
            reportUserToken = station.getReportUserToken();
        }
    }

    private void submitReport() {
        // The reason is sent exactly as typed, with no trimming.
        String reason = VdsAgent.trackEditTextSilent(mEtReason).toString();
        presenter.submitReport(reportType, reason, foreignId, reportUserToken);
    }

    /**
     * 初始化Presenter
     */
    @Override
    public void initPresenter() {
        presenter = new ReportPresenterImpl(
                this,
                Injection.provideSchedulerProvider(),
                Injection.provideReportRepository(this)
        );
    }

    /**
     * Activity是否依然活跃
     *
     * @return true/false
     */
    @Override
    public boolean isActive() {
        // Turns false once finish has been called, so presenter callbacks stop updating the UI
        // after the user leaves or confirms success.
        return !this.isFinishing();
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading(boolean isShow) {
        // Created and shown on first use; the flag then decides whether it stays shown or is
        // dismissed.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String content) {
        TSnackBarUtils.showError(mCoordinatorLayout, content);
    }

    @Override
    public void showSuccess(boolean isSuccess) {
        // A false result changes nothing here; errors arrive through showError instead.
        if (isSuccess) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setMessage(R.string.report_result_success)
                    .setPositiveButton(R.string.ok, new FinishClickListener(this));
            if (builder instanceof AlertDialog.Builder) {
                VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) builder);
            } else {
                builder.show();
            }
        }
    }

    /**
     * Called by FinishClickListener when OK is tapped on the success dialog; closing the screen
     * ends the report flow.
     */
    final void onSuccessConfirmed(DialogInterface dialog, int which) {
        this.finish();
    }
}
