/*
 * Drives the screen where a code sent to a phone number is typed into six fields, checked, and
 * then used to log in, register or reset a password. initViews reads the phone and type from the
 * intent, builds the spannable prompt and starts CountdownTask. CountdownTask rewrites the prompt
 * every second until it becomes a clickable resend link. CodeTextWatcher and keyListener keep one
 * character per field and move focus, and filling the sixth field calls submitCode. The presenter
 * runs the requests and reports back through the View callbacks, which open the next screen or
 * clear the fields on error.
 */
package com.zaldelia.app.account.verifycode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldelia.app.R;
import com.zaldelia.app.account.ReminderScheduler;
import com.zaldelia.app.account.VerifyCodeStation;
import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.utils.PhoneEditTextFormatUtil;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.AccountStations;
import com.zaldelia.app.HomeStations;
import com.zaldelia.app.utils.extras.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class VerifyCodeActivity extends BaseActivity implements VerifyCodeContract.View {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.coordinator_layout)
    View mCoordinatorLayout;
    @BindView(R.id.tv_phone_tips)
    TextView mTvPhoneTips;
    @BindView(R.id.edt_code_1)
    EditText mEdtCode1;
    @BindView(R.id.edt_code_2)
    EditText mEdtCode2;
    @BindView(R.id.edt_code_3)
    EditText mEdtCode3;
    @BindView(R.id.edt_code_4)
    EditText mEdtCode4;
    @BindView(R.id.edt_code_5)
    EditText mEdtCode5;
    @BindView(R.id.edt_code_6)
    EditText mEdtCode6;
    @BindView(R.id.btn_next)
    Button mBtnNext;

    /**
     * Read once from the launching intent. type picks the request in submitCode (1 logs in, others
     * verify) and the next screen in onVerifyCodeResult (0 register, 2 reset password).
     */
    private String phone;
    private int type;

    /**
     * The six digit fields in on-screen order; a field's index in this list is how CodeTextWatcher
     * and keyListener find its neighbours.
     */
    private List<EditText> codeInputs;

    private VerifyCodePresenter presenter;
    private LoadingDialog loadingDialog;

    private CountdownTask countdownTask;
    /**
     * Spannable pieces built once in initViews and reused on every tick: the grey prompt plus the
     * formatted phone, the countdown rewritten in place each second, and the resend text carrying
     * ResendSpan.
     */
    private SpannableStringBuilder tipsText;
    private SpannableStringBuilder countdownText;
    private SpannableString resendText;
    private String countdownSuffix;
    private ForegroundColorSpan countdownColorSpan;

    /**
     * The last submitted code, kept so the register and reset-password screens receive the same
     * string that was verified.
     */
    private String code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);
        ButterKnife.bind(this);
        initPresenter();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same value 1001 goes to scheduleRemind in onPause and to cancelRemind here and in
        // onDestroy, so coming back to the screen cancels what leaving it scheduled.
        ReminderScheduler.cancelRemind(this, 1001);
        presenter.subscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReminderScheduler.scheduleRemind(this, 1001, 600);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReminderScheduler.cancelRemind(this, 1001);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Stops the countdown chain so no more ticks reach this activity's views; unsubscribe then
        // disposes every request still running.
        countdownTask.stop();
        presenter.unsubscribe();
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before every view call, so results that arrive after finish()
        // are dropped.
        return !isFinishing();
    }

    @Override
    public void showLoading(boolean isShow) {
        // The dialog is created on first use and then reused; onDestroy dismisses it only if it
        // was ever created.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(VerifyCodeActivity.this);
        }
        if (isShow) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        TSnackBarUtils.showError(mCoordinatorLayout, message);
        // Every error wipes all six fields and refocuses the first, so the whole code has to be
        // entered again.
        clearCodeInputs();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initPresenter() {
        presenter = new VerifyCodePresenter(this, Injection.provideSchedulerProvider(), Injection.provideAccountRepository(this));
    }

    private void initViews() {
        mTvTitle.setText(R.string.verify_code_title);

        VerifyCodeStation station = AccountStations.createVerifyCodeStationFromIntent(getIntent());
        phone = station.getPhoneNumber();
        type = station.getVerifyType();

        countdownTask = new CountdownTask();

        // LinkMovementMethod lets the ClickableSpan in resendText receive taps inside this
        // TextView.
        mTvPhoneTips.setMovementMethod(LinkMovementMethod.getInstance());
        countdownColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_grey_6));
        tipsText = new SpannableStringBuilder(getString(R.string.verify_code_tips));
        // SPAN_INCLUSIVE_EXCLUSIVE does not grow for text added at the span's end, so the phone
        // number appended next keeps the default colour and only the prompt is grey.
        tipsText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_grey_6)),
                0, tipsText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsText.append(PhoneEditTextFormatUtil.formatPhoneText(phone)).append(" ");

        resendText = new SpannableString(getString(R.string.verify_code_resend));
        resendText.setSpan(new ResendSpan(), 0, resendText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        countdownSuffix = getString(R.string.verify_code_count_time);
        // The builder starts as the bracket, 60 and the suffix twice. The first tick replaces
        // everything from index 1 up to the last suffix, which leaves the bracket, the seconds and
        // a single suffix.
        countdownText = new SpannableStringBuilder("（60").append(countdownSuffix);
        countdownText.append(countdownSuffix);
        countdownText.setSpan(countdownColorSpan, 0, countdownText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Counting starts as soon as the screen opens; the resend link appears only when the count
        // reaches zero.
        countdownTask.start();

        codeInputs = new ArrayList<>();
        codeInputs.add(mEdtCode1);
        codeInputs.add(mEdtCode2);
        codeInputs.add(mEdtCode3);
        codeInputs.add(mEdtCode4);
        codeInputs.add(mEdtCode5);
        codeInputs.add(mEdtCode6);

        for (int i = 0; i < codeInputs.size(); i++) {
            EditText editText = codeInputs.get(i);
            editText.setOnKeyListener(keyListener);
            editText.addTextChangedListener(new CodeTextWatcher(editText, i));
        }

        mEdtCode1.requestFocus();
        // The keyboard call is posted to the field, so it runs after onCreate finishes rather than
        // during it.
        mEdtCode1.post(() -> KeyboardUtils.showKeyboard(mEdtCode1));
    }

    @OnClick({R.id.iv_back, R.id.btn_next, R.id.ll_root})
    public void onViewClicked(View view) {
        // The back arrow asks for confirmation just like the hardware back key, and a tap on the
        // root layout only hides the keyboard.
        switch (view.getId()) {
            case R.id.iv_back:
                showBackDialog();
                break;
            case R.id.btn_next:
                submitCode();
                break;
            case R.id.ll_root:
                KeyboardUtils.hideKeyboard(VerifyCodeActivity.this);
                break;
        }
    }

    private void submitCode() {
        // Joins the six fields in order with no length check, so an empty field adds nothing: 1,
        // 2, empty, 4, 5, 6 gives "12456".
        code = mEdtCode1.getText().toString() + mEdtCode2.getText().toString()
                + mEdtCode3.getText().toString() + mEdtCode4.getText().toString()
                + mEdtCode5.getText().toString() + mEdtCode6.getText().toString();
        if (1 == type) {
            this.presenter.loginByCode(phone, code);
        } else {
            this.presenter.verifyCode(phone, type, code);
        }
    }

    @Override
    public void onVerifyCodeResult(boolean result) {
        if (result) {
            // Only types 0 and 2 open another screen; for any other type a successful result just
            // closes this one, after any next screen has been started.
            switch (type) {
                case 0:
                    navigateToRegister();
                    break;
                case 2:
                    navigateToResetPassword();
                    break;
            }
            finish();
        }
    }

    @Override
    public void onSendCodeResult(boolean result) {
        if (result) {
            // Restarting resets the count to 60, and the next tick replaces the resend link with
            // the countdown.
            countdownTask.start();
        }
    }

    @Override
    public void onLoginResult(boolean result) {
        if (result) {
            ((BaseApplication) getApplication()).getApplicationActionProxy().onLoginIn();
            sendLoginBroadcast();
        }
    }

    private void navigateToRegister() {
        // Hands the phone and the just-verified code to the next screen's station.
        AccountStations.createRegisterProfileStation()
                .setPhoneNumber(phone)
                .setVerifyCode(code)
                .start(this);
    }

    private void sendLoginBroadcast() {
        HomeStations.createHomeStation()
                .setAction("com.zaldelia.action.LOGIN_SUCCESS")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start(this);
    }

    private void navigateToResetPassword() {
        AccountStations.createPasswordStation()
                .setPhoneNumber(phone)
                .setVerifyCode(code)
                .start(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and sent to the same confirmation dialog as the back
        // arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBackDialog() {
        // "Back" leaves through onBackConfirmed, while "wait" only dismisses the dialog, which
        // keeps the countdown and the typed digits.
        new AlertDialog.Builder(VerifyCodeActivity.this)
                .setMessage(R.string.verify_code_back_tips)
                .setNegativeButton(R.string.back, new BackConfirmListener(this))
                .setPositiveButton(R.string.wait, DismissDialogListener.dismissListener)
                .show();
    }

    final void onBackConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Reachable only after the countdown ends, because the link is shown only by showResendLink; a
     * successful resend restarts the countdown through onSendCodeResult.
     */
    private class ResendSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            presenter.sendCode(phone, type);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Drawn red with no underline or shadow, replacing the default link styling.
            ds.setColor(ContextCompat.getColor(VerifyCodeActivity.this, R.color.color_red));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * Ticks once a second on the main looper, so run() may touch views directly; its only state is
     * secondsLeft.
     */
    private class CountdownTask implements Runnable {

        private int secondsLeft;
        private Handler handler;

        public CountdownTask() {
            handler = new Handler(Looper.getMainLooper());
        }

        private void start() {
            // Removing pending callbacks first stops a restart from leaving two chains running,
            // which would count down twice a second.
            handler.removeCallbacks(this);
            secondsLeft = 60;
            handler.post(this);
        }

        public void stop() {
            handler.removeCallbacks(this);
        }

        private void showResendLink() {
            mTvPhoneTips.setText(new SpannableStringBuilder(tipsText).append(resendText));
        }

        @Override
        public void run() {
            // The span is taken off before the replace and set again over the new length, so it
            // always covers the whole rewritten text.
            countdownText.removeSpan(countdownColorSpan);

            // Replace everything between the opening bracket and the suffix with the seconds left
            final String secondStr = String.valueOf(secondsLeft);
            // With secondsLeft 9 and the text "（10" plus suffix, the range 1 to 3 holds "10" and
            // becomes "9".
            countdownText.replace(1, countdownText.length() - countdownSuffix.length(), secondStr);

            countdownText.setSpan(countdownColorSpan, 0, countdownText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // A fresh builder is made from tipsText on each tick, so the shared prompt never
            // collects appended text.
            mTvPhoneTips.setText(new SpannableStringBuilder(tipsText).append(countdownText));
            // At zero the "0" text is set and at once overwritten by the resend link, so the last
            // count seen is 1, about 60 seconds after start.
            if (secondsLeft > 0) {
                secondsLeft--;
                handler.postDelayed(this, 1000);
            } else {
                showResendLink();
            }
        }
    }

    /**
     * pendingChar carries the first inserted character from onTextChanged to afterTextChanged for
     * this one field.
     */
    private class CodeTextWatcher implements TextWatcher {

        private EditText codeInput;
        private CharSequence pendingChar;
        private final int index;

        public CodeTextWatcher(EditText editText, int index) {
            codeInput = editText;
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Reset on every change, so a deletion, which never sets it, is not mistaken for
            // input.
            pendingChar = null;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (count > 0) {
                // Only the first inserted character is kept: pasting "123456" into a field stores
                // "1".
                pendingChar = s.subSequence(start, start + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            final EditText nextInput;
            final int nextIndex = index + 1;
            if (nextIndex < codeInputs.size()) {
                nextInput = codeInputs.get(nextIndex);
            } else {
                nextInput = null;
            }

            if (pendingChar != null) {
                // The watcher is removed around setText so replacing the text does not call it
                // again; typing 7 into a field holding 3 gives "37", which becomes "7".
                codeInput.removeTextChangedListener(this);
                codeInput.setText(pendingChar);
                codeInput.addTextChangedListener(this);
                // The last field has no next one, so focus stays there.
                if (nextInput != null) {
                    nextInput.requestFocus();
                    KeyboardUtils.showKeyboard(nextInput);
                }
            }

            // Only a change in the sixth field submits on its own when all six are filled; editing
            // an earlier field only updates the next button.
            if (index == 5) {
                if (allFilled()) {
                    KeyboardUtils.hideKeyboard(mEdtCode6);
                    submitCode();
                    mBtnNext.setEnabled(true);
                } else {
                    mBtnNext.setEnabled(false);
                }
            } else {
                mBtnNext.setEnabled(allFilled());
            }
        }

        /**
         * True only when no field is empty; a field holding more than one character also counts as
         * filled.
         */
        private boolean allFilled() {
            for (EditText input : codeInputs) {
                if (input.length() == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Handles delete on key-down only and always consumes it. A non-empty field is cleared; an
     * empty one clears and focuses the previous field; delete in an empty first field does
     * nothing. Other keys and key-up events return false and get the default handling.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    final EditText currentEditText = (EditText) v;
                    if (keyCode == KeyEvent.KEYCODE_DEL) { // backspace/delete
                        final int currentLength = currentEditText.length();
                        final int currentIndex = codeInputs.indexOf(currentEditText);
                        if (currentLength == 0) {
                            if (currentIndex > 0) {
                                EditText prevInput = codeInputs.get(currentIndex - 1);
                                prevInput.setText("");
                                prevInput.requestFocus();
                            }
                        } else {
                            currentEditText.setText("");
                        }
                        return true;
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Each setText fires that field's watcher with nothing inserted, so focus is not moved and the
     * next button ends disabled; the keyboard is shown 100 ms later.
     */
    private void clearCodeInputs() {
        mEdtCode1.setText("");
        mEdtCode2.setText("");
        mEdtCode3.setText("");
        mEdtCode4.setText("");
        mEdtCode5.setText("");
        mEdtCode6.setText("");
        mEdtCode1.requestFocus();
        mEdtCode1.postDelayed(() -> KeyboardUtils.showKeyboard(mEdtCode1), 100);
    }
}
