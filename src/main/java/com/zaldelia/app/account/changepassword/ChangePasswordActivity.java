/*
 * Collects the old password and the new one typed twice, checks the new one locally, and hands
 * both to ChangePasswordPresenter, which answers through the ChangePasswordContract.View methods
 * below. One TextWatcher shared by all three fields keeps submit disabled until each field holds
 * text. One click listener serves both submit and back. The presenter drives the loading dialog
 * and error snackbar, checking isActive first, and onPasswordChanged(true) closes the screen with
 * a toast.
 */
package com.zaldelia.app.account.changepassword;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

/**
 * 修改密码,需要旧密码、新密码，新密码至少6位。
 */
public class ChangePasswordActivity extends BaseActivity implements ChangePasswordContract.View {
    /**
     * Built in onCreate through initPresenter before any view is looked up; the click listener
     * only uses it after that.
     */
    private ChangePasswordPresenter presenter;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private View backButton;
    private Button submitButton;
    private TextView titleView;
    /**
     * Anchor for every error snackbar, both local validation failures and messages passed in by
     * the presenter.
     */
    private View rootView;

    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private LoadingDialog loadingDialog;


    /**
     * Shared by submit and back; the views are told apart by reference, so it relies on the fields
     * assigned in onCreate.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            if (view == submitButton) {
                String newPassword = VdsAgent.trackEditTextSilent(newPasswordEdit).toString();
                String confirmPassword = VdsAgent.trackEditTextSilent(confirmPasswordEdit).toString();
                // Only the new password's length is checked here. For example "abc12" has 5
                // characters and is rejected, while "abc123" passes.
                if (newPassword.length() < 6) {
                    TSnackBarUtils.showError(rootView, getString(R.string.find_pw_length_error));
                    // Clearing both fields fires the text watcher, which disables submit again
                    // until both are retyped.
                    newPasswordEdit.setText("");
                    confirmPasswordEdit.setText("");
                    newPasswordEdit.requestFocus();
                    // 隐藏键盘
                    KeyboardUtils.hideKeyboard(confirmPasswordEdit);
                    return;
                }
                // Reached only once the length passes, so "abc123" against "abc124" lands here and
                // both fields are cleared the same way.
                if (!newPassword.equals(confirmPassword)) {
                    TSnackBarUtils.showError(rootView, getString(R.string.find_pw_not_same_error));
                    newPasswordEdit.setText("");
                    confirmPasswordEdit.setText("");
                    newPasswordEdit.requestFocus();
                    // 隐藏键盘
                    KeyboardUtils.hideKeyboard(newPasswordEdit);
                    return;
                }

                // 通过了校验再发送
                String oldPassword = VdsAgent.trackEditTextSilent(oldPasswordEdit).toString();

                // The presenter shows loading and later reports back through showLoading,
                // showError or onPasswordChanged.
                presenter.changePassword(oldPassword, newPassword);

            } else if (view == backButton) {
                KeyboardUtils.hideKeyboard((View) confirmPasswordEdit);
                finish();
            }
        }
    };


    /**
     * Reads all three fields rather than the edited text s, so one instance can be attached to
     * every field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs on edits to any of the three fields. Submit is enabled when all three are
            // non-empty at that moment.
            submitButton.setEnabled(newPasswordEdit.length() > 0 && oldPasswordEdit.length() > 0
                    && confirmPasswordEdit.length() > 0);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        // Runs before the views are found; the presenter's constructor only stores the view and
        // the two dependencies.
        initPresenter();

        // 初始化UI
        oldPasswordEdit = (EditText) findViewById(R.id.changepassword_oldPassword_editText);
        newPasswordEdit = (EditText) findViewById(R.id.changepassword_newPassword1_editText);
        confirmPasswordEdit = (EditText) findViewById(R.id.changepassword_newPassword2_editText);
        submitButton = (Button) findViewById(R.id.changepassword_submit_button);
        rootView = findViewById(R.id.rootView);

        backButton = findViewById(R.id.iv_back);
        titleView = ((TextView) findViewById(R.id.tv_title));
        titleView.setText(R.string.change_password_title);

        // Starts disabled because the fields are empty and the watcher only reacts to later edits.
        submitButton.setEnabled(false);

        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);

        oldPasswordEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
    }


    @Override
    public void initPresenter() {
        presenter = new ChangePasswordPresenter(this, Injection.provideSchedulerProvider(),
                Injection.provideAccountRepository(this));
    }

    @Override
    public boolean isActive() {
        // Lets the presenter skip UI updates once finish has been called, for example after
        // success or back.
        return !isFinishing();
    }

    @Override
    public void showLoading(boolean loading) {
        // Lazy creation means the dialog exists only if loading was ever requested.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        TSnackBarUtils.showError(rootView, message);
    }

    @Override
    public void onPasswordChanged(boolean isSuccess) {
        // A false result does nothing and leaves the screen open; the presenter shown here only
        // ever reports true.
        if (isSuccess) {
            ToastUtil.showToast(ChangePasswordActivity.this, getString(R.string.change_password_success));
            finish();
        }
    }
}
