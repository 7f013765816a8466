/*
 * Screen where the user sets a new password after phone verification. It reads the phone number
 * and verify code from the launching intent, checks the two typed passwords locally, and hands
 * them to PasswordPresenter. The presenter calls back through the PasswordContract.View methods to
 * show a loading dialog, an error snackbar or completion. On success it tells the application a
 * login happened and restarts the home screen. The back key and the back icon both open a
 * confirmation dialog whose buttons are the two listener classes.
 */
package com.zaldelia.app.account.password;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.zaldelia.app.account.PasswordStation;
import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.CleanableEditText;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.AccountStations;
import com.zaldelia.app.HomeStations;
import com.zaldelia.app.utils.extras.KeyboardUtils;

public class PasswordActivity extends BaseActivity implements PasswordContract.View {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.edt_password)
    CleanableEditText mEdtPassword;
    @BindView(R.id.cb_password_switch)
    CheckBox mCbPasswordSwitch;
    @BindView(R.id.btn_done)
    Button mBtnDone;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.edt_password2)
    CleanableEditText mEdtPassword2;
    @BindView(R.id.cb_password_switch2)
    CheckBox mCbPasswordSwitch2;

    private PasswordPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Phone number and verify code from the intent, set once in initData and passed unchanged to
     * every resetPassword call.
     */
    private String phone;
    private String code;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_pw);
        // Binding must come before initData, which writes to the bound title and password fields,
        // and the presenter is built before any click can reach submitPassword.
        ButterKnife.bind(this);
        initPresenter();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending reset requests so their callbacks no longer reach this screen; the
        // loading dialog is closed only if it was ever created.
        presenter.unsubscribe();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override public void initPresenter() {
        this.presenter = new PasswordPresenter(this, Injection.provideSchedulerProvider(),
                Injection.provideAccountRepository(this));
    }

    @Override public boolean isActive() {
        // Presenter callbacks check this before touching views; it turns false once finish has
        // been called.
        return !isFinishing();
    }

    /**
     * Creates one LoadingDialog on first use and reuses it; the flag here only chooses show (true)
     * or hide (false).
     */
    @Override public void showLoading(boolean pullToRefresh) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (pullToRefresh) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override public void showError(String message) {
        TSnackBarUtils.showError(mCoordinatorLayout, message);
    }

    /**
     * Only success is handled; a false result leaves the screen as it is.
     */
    @Override public void onResetFinished(boolean success) {
        if (success) {
            // 发送登录成功的消息
            ((BaseApplication)getApplication()).getApplicationActionProxy().onLoginIn();
            sendLoginSuccess();
        }
    }

    @OnClick({R.id.btn_done, R.id.iv_back}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                submitPassword();
                break;
            case R.id.iv_back:
                showBackDialog();
                break;
        }
    }

    /**
     * Checks run in order, length first and then match. Example: "abc12" twice fails length (5 <
     * 6); "abc123" and "abc124" pass length but fail match. Either failure clears both fields and
     * puts focus and the keyboard on the first one, so the user retypes both.
     */
    private void submitPassword() {
        String password = mEdtPassword.getText().toString();
        String checkPassword = mEdtPassword2.getText().toString();
        if (password.length() < 6) { // 密码长度不能小于6位
            TSnackBarUtils.showError(mCoordinatorLayout, getString(R.string.find_pw_length_error));
            mEdtPassword.setText("");
            mEdtPassword2.setText("");
            mEdtPassword.requestFocus();
            KeyboardUtils.showKeyboard(mEdtPassword);
        } else if (!password.equals(checkPassword)) {
            TSnackBarUtils.showError(mCoordinatorLayout, getString(R.string.find_pw_not_same_error));
            mEdtPassword.setText("");
            mEdtPassword2.setText("");
            mEdtPassword.requestFocus();
            KeyboardUtils.showKeyboard(mEdtPassword);
        } else {
            presenter.resetPassword(phone, code, password);
        }
    }

    @OnTextChanged({R.id.edt_password, R.id.edt_password2}) void onTextChanged(CharSequence s, int start, int before, int count) {
        // Either field's change re-evaluates both, so Done is enabled only while both are
        // non-empty; length and match checks wait for submitPassword.
        mBtnDone.setEnabled(mEdtPassword.getText().length() > 0 && mEdtPassword2.getText().length() > 0);
    }

    @OnCheckedChanged({R.id.cb_password_switch, R.id.cb_password_switch2})
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
        // Each checkbox controls its own field; any view other than the second switch maps to the
        // first field.
        EditText passwordView = buttonView.getId() == R.id.cb_password_switch2 ? mEdtPassword2 : mEdtPassword;
        // Checked shows the password as plain text; unchecked masks it.
        if (isChecked) {
            passwordView.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordView.setSelection(passwordView.length()); // 移动光标到末尾
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean superResult;
        // Back is consumed (returns true) and opens the confirm prompt instead of closing; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            superResult = true;
        } else {
            superResult = super.onKeyDown(keyCode, event);
        }
        return superResult;
    }

    private void initData() {
        mTvTitle.setText(R.string.find_pw_title);
        // The station wraps the intent extras; phone and code are kept for the reset request.
        PasswordStation station = AccountStations.createPasswordStationFromIntent(getIntent());
        phone = station.getPhoneNumber();
        code = station.getVerifyCode();
        // Both fields start out showing plain text rather than masked characters.
        mEdtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mEdtPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    private void showBackDialog() {
        // Cancel only closes the dialog; Enter closes it and finishes the activity, dropping
        // whatever was typed.
        new AlertDialog.Builder(this).setMessage(R.string.find_pw_back_tips).setNegativeButton(R.string.cancel, DismissDialogListener.dismissListener)
                .setPositiveButton(R.string.enter, new FinishDialogListener(this)).show();
    }

    /**
     * Static target of the shared cancel listener; which is not used.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Target of the confirm listener; the dialog is dismissed before the activity finishes.
     */
    final void finishOnConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    private void sendLoginSuccess() {
        // CLEAR_TOP brings an existing home screen forward and removes activities above it, and
        // this activity then finishes itself as well.
        HomeStations.createHomeStation().setAction("com.zaldelia.action.LOGIN_SUCCESS")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start(this);
        finish();
    }
}
