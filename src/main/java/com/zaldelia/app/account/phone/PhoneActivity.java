/*
 * Lets the user enter a phone number before logging in or registering. Button clicks and text
 * changes arrive through ButterKnife bindings, and a valid number goes to the presenter's
 * checkPhone. The presenter calls back through the View methods in the view region. A free number
 * opens the confirmation dialog, and its positive button leads to sendVerifyCode and then the
 * verify-code screen. A taken number opens the login screen. The presenter is created in onCreate,
 * fed in onResume and cleared in onDestroy, and it checks isActive before it touches any view.
 */
package com.zaldelia.app.account.phone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.account.registerprofile.RegisterProfileInfoActivity;
import com.zaldelia.app.account.verifycode.VerifyCodeActivity;
import com.zaldelia.app.common.AppManagerDelegate;
import com.zaldelia.app.common.utils.PhoneEditTextFormatUtil;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.CleanableEditText;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.utils.extras.KeyboardUtils;

public class PhoneActivity extends BaseActivity implements PhoneContract.View {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_country_code)
    TextView mTvCountryCode;
    @BindView(R.id.edt_phone)
    CleanableEditText mEdtPhone;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.btn_env_switch)
    View mBtnSwitch;
    @BindView(R.id.coordinator_layout)
    View mCoordinatorLayout;

    private PhoneContract.Presenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * The order matters here. Views are null until ButterKnife.bind runs, so initViews must come
     * after it. The presenter is built before handleNotificationIntent because that method may
     * call finish(), and onDestroy then calls presenter.unsubscribe().
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_phone);
        ButterKnife.bind(this);
        initPresenter();
        handleNotificationIntent();
        initViews();
        showPendingTip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is created lazily by setLoading, so it may not exist yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Clearing the presenter's disposables stops pending network results from reaching this
        // finishing activity.
        presenter.unsubscribe();
    }

    @OnClick({R.id.ll_root, R.id.iv_back, R.id.tv_country_code, R.id.btn_next, R.id.btn_env_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_root:
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_country_code:
                TSnackBarUtils.showTips(mCoordinatorLayout, getString(R.string.login_country_code_tips));
                break;
            case R.id.btn_next:
                // The Next button is enabled for any non-empty text. The number is checked only
                // here, and an invalid one shows a snackbar without calling the presenter.
                String phone = mEdtPhone.getFormatText();
                if (!PhoneEditTextFormatUtil.isPhoneNumber(phone)) {
                    TSnackBarUtils.showError(mCoordinatorLayout, getString(R.string.login_input_phone_error));
                } else {
                    presenter.checkPhone(phone);
                }
                break;
            case R.id.btn_env_switch:
                StationRouter.SettingStations.createEnvSwitchStation().start(this);
                break;
            default:
                break;
        }
    }

    @OnTextChanged(R.id.edt_phone)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Hides the keyboard once the field holds exactly 13 characters.
        if (s.length() == 13) {
            KeyboardUtils.hideKeyboard(mEdtPhone);
        }

        // Empty text disables Next, so a click never sends an empty string.
        mBtnNext.setEnabled(s.length() > 0);
    }

    /**
     * Reads the "from" extra through the router's phone station.
     */
    private void handleNotificationIntent() {
        String from = StationRouter.AccountStations
                .createPhoneStationFromIntent(getIntent())
                .getFrom();

        // Runs only when the activity was opened with from equal to "notification". Any other
        // value, null or empty leaves the back stack unchanged.
        if (TextUtils.isEmpty(from) || !"notification".equals(from)) {
            return;
        }

        // Closes the later steps of the sign-up flow that AppManagerDelegate still tracks, so this
        // screen starts the flow again.
        AppManagerDelegate.getInstance().finishActivity(VerifyCodeActivity.class);
        AppManagerDelegate.getInstance().finishActivity(RegisterProfileInfoActivity.class);

        // If AppManagerDelegate holds an older PhoneActivity, this instance finishes.
        if (AppManagerDelegate.getInstance().getFirstActivityByClass(PhoneActivity.class) != this) {
            this.finish();
        }
    }

    private void initViews() {
        mTvTitle.setText(R.string.login_title_phone);
        mIvBack.setImageResource(R.mipmap.icon_closed_gray);
        mEdtPhone.setmIsPhoneFormat(true);
    }

    /**
     * An optional tip passed in the intent is shown as a snackbar. A null tip shows nothing.
     */
    private void showPendingTip() {
        String tip = StationRouter.AccountStations
                .createPhoneStationFromIntent(this.getIntent())
                .getTips();

        if (tip != null) {
            // Posted to the coordinator layout's queue so the snackbar appears 500 ms after
            // onCreate returns.
            mCoordinatorLayout.postDelayed(() -> showTip(tip), 500);
        }
    }

    private void showTip(String tips) {
        TSnackBarUtils.showTips(mCoordinatorLayout, tips);
    }

    /**
     * The message formats the number with PhoneEditTextFormatUtil before it goes into the string
     * resource's placeholder. Cancel only dismisses the dialog, and the positive button leads to
     * onConfirmPhone.
     */
    private void showConfirmPhoneDialog(final String phone) {
        final String message =
                String.format(getString(R.string.dialog_confirm_phone_content),
                        PhoneEditTextFormatUtil.formatPhoneText(phone));

        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_confirm_phone_title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, DismissDialogListener.DISMISS_LISTENER)
                .setPositiveButton(R.string.enter, new ConfirmPhoneClickListener(this, phone))
                .show();
    }

    /**
     * Static so the stateless DismissDialogListener can call it without an activity reference. The
     * which argument is not used.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog is dismissed first, then the presenter shows loading and requests the code. On
     * success the presenter calls openVerifyCode.
     */
    final void onConfirmPhone(String phone, DialogInterface dialog, int which) {
        dialog.dismiss();
        presenter.sendVerifyCode(phone);
    }

    //region view

    @Override
    public boolean isActive() {
        // The presenter uses this as its guard. Once finish() has been called, no more loading,
        // error or navigation calls reach the views.
        return !isFinishing();
    }

    /**
     * The presenter reaches this when the number is not available, and the number is passed on to
     * the login screen.
     */
    @Override
    public void openLogin(String phone) {
        StationRouter.AccountStations.createLoginStation()
                .setPhoneNumber(phone)
                .start(this);
    }

    @Override
    public void showConfirmDialog(String phone) {
        showConfirmPhoneDialog(phone);
    }

    @Override
    public void openVerifyCode(String phone) {
        // Reached after the code has been sent. It opens the verify-code station with verify type
        // 0.
        StationRouter.AccountStations.createVerifyCodeStation()
                .setPhone(phone)
                .setVerifyType(0)
                .start(this);
    }

    @Override
    public void showError(String tip) {
        TSnackBarUtils.showError(mCoordinatorLayout, tip);
    }

    @Override
    public void setLoading(boolean active) {
        // One LoadingDialog is created on first use and reused for every later show and dismiss.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void initPresenter() {
        // The scheduler provider and account repository come from Injection, and the activity
        // passes itself in as the view.
        presenter = new PhonePresenter(this,
                Injection.provideSchedulerProvider(),
                Injection.provideAccountRepository(this));
    }

    //endregion
}
