/*
 * Feedback form screen that acts as the view for FeedbackPresenter. The submit button stays grey
 * and disabled while the text box is empty, and turns black and enabled once it holds text.
 * Tapping submit hands the text to the presenter, which calls back showLoading, showError and
 * onSubmitResult. A successful result shows a toast and closes the screen. Back hides the soft
 * keyboard and closes the screen.
 */
package com.zaldelia.app.setting.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.utils.extras.KeyboardUtils;
import com.zaldelia.app.utils.extras.ToastUtil;

public class FeedbackActivity extends BaseActivity implements FeedbackContract.FeedbackContractView{

    private TextView titleView, doneView;
    private View rootView;
    private View backView;
    private LoadingDialog loadingDialog;
    private EditText contentEditText;
    private FeedbackPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The presenter is created before the views, and clicks reach it only after initView
        // attaches the listeners.
        initPresenter();
        initView();
    }

    @Override public void initPresenter() {
        presenter = new FeedbackPresenter(this, Injection.provideSchedulerProvider(), Injection.provideSettingRepository(this));
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_back);
        doneView = (TextView) findViewById(R.id.tv_done);
        contentEditText = (EditText) findViewById(R.id.feedback_content_editText);
        rootView = findViewById(R.id.rootView);

        titleView.setText(R.string.feedback);
        doneView.setText(R.string.submit);
        doneView.setVisibility(View.VISIBLE);
        // Starts in the empty-text state set by the watcher, because afterTextChanged fires only
        // when the text changes.
        doneView.setTextColor(getResources().getColor(R.color.color_grey_9));
        doneView.setEnabled(false);
        contentEditText.addTextChangedListener(textWatcher);
        backView.setOnClickListener(clickListener);
        doneView.setOnClickListener(clickListener);
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before each UI callback, so results that arrive after finish()
        // are dropped.
        return !isFinishing();
    }

    /**
     * One listener serves both buttons, which are told apart by identity against the stored views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v == backView) {
                KeyboardUtils.hideSoftInput((View) contentEditText);
                finish();
            } else if (v == doneView) {
                // The text is sent as typed, with no trimming. The disabled state only blocks an
                // entirely empty field.
                String content = VdsAgent.trackEditTextSilent(contentEditText).toString();
                presenter.submitFeedback(content);
            }
        }
    };

    @Override
    public void showLoading(boolean show) {
        // Creates the dialog lazily on first use and reuses it afterward, so show and dismiss act
        // on the same instance.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        if(show){
            loadingDialog.show();
        }else{
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String errorContent) {
        TSnackBarUtils.showError(rootView,errorContent);
    }

    @Override
    public void onSubmitResult(boolean isSuccess) {
        // A false result leaves the screen open. Error messages come through showError instead.
        if(isSuccess){
            ToastUtil.showToast(this,getString(R.string.feedback_success));
            finish();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override public void afterTextChanged(Editable editable) {
            // Reads the length of the field itself rather than the editable argument; both hold
            // the same text.
            if(contentEditText.length() == 0){
                doneView.setTextColor(getResources().getColor(R.color.color_grey_9));
                doneView.setEnabled(false);
            }else {
                doneView.setTextColor(getResources().getColor(R.color.color_black_3));
                doneView.setEnabled(true);
            }
        }
    };
}
