/*
 * Shows a password login screen for a phone number taken from the launching intent. Clicks go to
 * onBtnLoginClick, which either leaves, hides the keyboard, opens a confirmation dialog, or hands
 * the password to LoginPresenter. The presenter answers through the LoginContractView methods. A
 * successful login notifies the application proxy, starts the home screen with a login-success
 * action and finishes, while a sent code opens the verify page for the same phone and usage. The
 * presenter is created in onCreate and unsubscribed in onDestroy.
 */
package com.zaldelia.app.account.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.utils.PhoneEditTextFormatUtil;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.CleanableEditText;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.utils.extras.KeyboardUtils;

public class LoginActivity extends BaseActivity implements LoginContract.LoginContractView {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.edt_password)
    CleanableEditText mEdtPassword;
    @BindView(R.id.cb_password_switch)
    CheckBox mCbPasswordSwitch;
    @BindView(R.id.tv_login_by_dynamic_password)
    TextView mTvLoginByDynamicPassword;
    @BindView(R.id.tv_find_password)
    TextView mTvFindPassword;
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    private String phone;

    private LoginPresenter presenter;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before initPresenter and initViews, since initViews writes to the
        // bound title and phone views.
        ButterKnife.bind(this);

        initPresenter();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the presenter's subscriptions stops pending results from reaching this
        // finishing activity.
        presenter.unsubscribe();

        // loadingDialog is created lazily in showLoading, so it is still null if no request was
        // ever made.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @OnClick({R.id.iv_back, R.id.ll_root, R.id.tv_login_by_dynamic_password, R.id.tv_find_password, R.id.btn_login})
    void onBtnLoginClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_root:
                KeyboardUtils.hideKeyboard((Context) this);
                break;
            case R.id.tv_login_by_dynamic_password:
                // Usage 1 is sent for the dynamic-password link and 2 for the find-password link.
                // The number travels through the dialog and the presenter back to openVerifyPage
                // as the verify type.
                showConfirmPhoneDialog(phone, 1);
                break;
            case R.id.tv_find_password:
                showConfirmPhoneDialog(phone, 2);
                break;
            case R.id.btn_login:
                String password = mEdtPassword.getText().toString();
                // Passwords shorter than six characters are rejected locally with no request made;
                // for example, a five-character entry shows the length error.
                if (password.length() < 6) {
                    TSnackBarUtils.showError(mCoordinatorLayout, getString(R.string.register_pw_length_error));
                } else {
                    presenter.loginByPassword(phone, password);
                }
                break;
            default:break;
        }
    }

    @OnTextChanged(R.id.edt_password)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // The button is enabled as soon as the field holds one character; the six-character
        // minimum is enforced only on click.
        mBtnLogin.setEnabled(s.length() > 0);
    }

    @OnCheckedChanged(R.id.cb_password_switch)
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        if (isChecked) {
            mEdtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEdtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the password after the display mode changes, so
        // typing continues after the last character.
        mEdtPassword.setSelection(mEdtPassword.length());
    }

    private void initViews() {
        mTvTitle.setText(R.string.login_title);
        // phone is read once here and then reused for login, the dialog text and the verify page,
        // so initViews must run before any click handler uses it.
        phone = StationRouter.AccountStations.createLoginStationFromIntent(getIntent()).getPhoneNumber();
        mTvPhone.setText(PhoneEditTextFormatUtil.formatPhoneText(phone));
    }

    @Override
    public void initPresenter() {
        presenter = new LoginPresenter(this, Injection.provideSchedulerProvider(), Injection.provideAccountRepository(this));
    }

    @Override
    public boolean isActive() {
        // Active means not finishing. The presenter checks this before every view call.
        return !isFinishing();
    }

    @Override
    public void showLoading(boolean isLoading) {
        // One dialog is created on first use and reused for every later show and dismiss.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (isLoading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String error) {
        TSnackBarUtils.showError(mCoordinatorLayout, error);
    }

    @Override
    public void onLoginResult(boolean isSuccess) {
        // LoginPresenter only ever passes true here; a false result would do nothing.
        if (isSuccess) {
            ((BaseApplication) getApplication()).getApplicationActionProxy().onLoginIn();
            sendLoginSuccess();
        }
    }

    @Override
    public void onVerifyCodeSent(int usage, boolean isVerifyCodeSent) {
        // Only a successful send opens the verify page. Failures reach the user through showError,
        // or only end the loading state.
        if (isVerifyCodeSent) {
            openVerifyPage(usage);
        }
    }

    private void sendLoginSuccess() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity forward and drops the
        // activities above it, and the action marks the login as successful. This screen then
        // finishes itself.
        StationRouter.HomeStations.createHomeStation()
                .setAction("com.zaldelia.action.LOGIN_SUCCESS")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start(this);
        finish();
    }

    private void showConfirmPhoneDialog(String phone, int usage) {
        // The phone is inserted with the same formatting used for mTvPhone, so the dialog and the
        // screen show the number alike.
        String content = String.format(getString(R.string.dialog_confirm_phone_content),
                PhoneEditTextFormatUtil.formatPhoneText(phone));
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_phone_title)
                .setMessage(content)
                .setNegativeButton(R.string.cancel, DismissClickListener.dismissListener)
                .setPositiveButton(R.string.enter, new ConfirmClickListener(this, phone, usage))
                .show();
    }

    /**
     * Called from ConfirmClickListener. The dialog is dismissed before the presenter shows its
     * loading dialog.
     */
    final void onConfirmPhone(String phone, int usage, DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.sendVerifyCode(phone, usage);
    }

    private void openVerifyPage(int usage) {
        StationRouter.AccountStations.createVerifyCodeStation()
                .setPhone(phone)
                .setVerifyType(usage)
                .start(this);
    }

    /**
     * This method is static so the shared DismissClickListener instance can use it without holding
     * an activity.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
