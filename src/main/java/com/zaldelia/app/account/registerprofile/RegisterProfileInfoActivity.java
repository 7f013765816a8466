/*
 * Collects a new account's avatar, nickname, sex and password, then sends them with the phone
 * number and verify code from the starting intent to RegisterProfilePresenterImpl. View clicks
 * reach onViewClicked through the bindings made in onCreate. Choosing an avatar runs the album or
 * the camera, then a 640 by 640 crop, and the result comes through onActivityResult into
 * setAvatar. On Done, the code first checks that all four fields are filled, then checks password
 * length and the nickname pattern, and only then calls the presenter. The presenter answers
 * through the RegisterProfileView methods: snack bar errors, tappable nickname suggestions, a
 * loading dialog, and success, which opens the next screen.
 */
package com.zaldelia.app.account.registerprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.account.ReminderScheduler;
import com.zaldelia.app.account.RegisterProfileStation;
import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.utils.AlbumUtils;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.CleanableEditText;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.common.view.widget.shapeimage.ShapeImageView;
import com.zaldelia.app.crop.CropImageStation;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.AccountStations;
import com.zaldelia.app.CropStations;
import com.zaldelia.app.WebStations;
import com.zaldelia.app.utils.extras.KeyboardUtils;
import com.xiaoenai.library.log.core.Logger;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterProfileInfoActivity extends BaseActivity implements RegisterProfileContract.RegisterProfileView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.coordinator_layout)
    View mCoordinatorLayout;
    @BindView(R.id.siv_avatar)
    ShapeImageView mSivAvatar;
    @BindView(R.id.ll_avatar)
    LinearLayout mLlAvatar;
    @BindView(R.id.edt_nickname)
    CleanableEditText mEdtNickname;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.edt_password)
    CleanableEditText mEdtPassword;
    @BindView(R.id.cb_password_switch)
    CheckBox mCbPasswordSwitch;
    @BindView(R.id.tv_pw_error)
    TextView mTvPwError;
    @BindView(R.id.btn_done)
    Button mBtnDone;
    @BindView(R.id.tv_agreement)
    TextView mTvAgreement;
    @BindView(R.id.ll_nickname_error)
    LinearLayout mLlNicknameError;

    /**
     * Set only by setAvatar, and only with a non-empty crop result path. isFormValid treats an
     * empty value as no avatar chosen.
     */
    private String avatarPath;
    /**
     * Read from the starting intent in initViews and passed unchanged to the presenter on submit.
     */
    private String phone;
    private String verifyCode;

    private RegisterProfilePresenterImpl presenter;
    /**
     * Created on the first showLoading call and reused after that. onDestroy dismisses it only if
     * it was ever created.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_input_info);
        // Binding must run before initViews, which sets text and methods on the bound views.
        ButterKnife.bind(this);

        initPresenter();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels reminder 1001 whenever the screen is in front, so the reminder queued in onPause
        // stays pending only while the user is away from it.
        ReminderScheduler.cancelRemind(this, 1001);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen schedules reminder 1001 with a delay argument of 10 * 60 = 600.
        ReminderScheduler.scheduleRemind(this, 1001, 10 * 60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause runs before onDestroy and queues the reminder again, so it is cancelled here
        // once more. Closing this screen therefore leaves no reminder 1001 pending.
        ReminderScheduler.cancelRemind(this, 1001);

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // presenter is assigned in onCreate before any other lifecycle step, so this call does not
        // see null.
        presenter.unsubscribe();
    }

    @OnClick({R.id.iv_back, R.id.siv_avatar, R.id.ll_root, R.id.ll_avatar, R.id.btn_done, R.id.tv_sex})
    public void onViewClicked(View view) {
        // The avatar image and its placeholder row share one case. Tapping the root layout only
        // clears focus from both inputs and hides the keyboard.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.siv_avatar:
            case R.id.ll_avatar:
                showAvatarDialog();
                KeyboardUtils.hideKeyboard((Context) this);
                break;
            case R.id.btn_done:
                // Submits only when isFormValid finds all four fields filled. Otherwise
                // isFormValid has already shown which field is missing.
                if (isFormValid()) {
                    submitRegistration();
                }
                break;
            case R.id.ll_root:
                mEdtNickname.clearFocus();
                mEdtPassword.clearFocus();
                KeyboardUtils.hideKeyboard((Context) this);
                break;
            case R.id.tv_sex:
                showSexDialog();
                KeyboardUtils.hideKeyboard((Context) this);
                break;
            default:
                break;
        }
    }

    @OnCheckedChanged(R.id.cb_password_switch)
    @Instrumented
    void onCheckedChanged(CompoundButton view, boolean checked) {
        VdsAgent.onCheckedChanged(this, view, checked);
        // Checked shows the password as plain text and unchecked masks it. initViews starts the
        // field in plain text.
        if (checked) {
            mEdtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEdtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the password after the display mode changes.
        mEdtPassword.setSelection(mEdtPassword.length());
        // Keeps the clear icon hidden when the switch is toggled while the password field does not
        // have focus.
        if (!mEdtPassword.hasFocus()) {
            mEdtPassword.setClearDrawableVisible(false);
        }
    }

    @OnTextChanged(value = R.id.edt_nickname)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit to the nickname hides the suggestion list, including the edit made by
        // onSuggestionClicked.
        mLlNicknameError.setVisibility(View.GONE);
        onInputUpdated();
    }

    @OnTextChanged(value = R.id.edt_password)
    void onPasswordChanged(CharSequence s, int start, int before, int count) {
        // Any password edit hides the too-short message that submitRegistration shows.
        mTvPwError.setVisibility(View.GONE);
        onInputUpdated();
    }

    private void initViews() {
        mTvTitle.setText(R.string.register_info_title);

        RegisterProfileStation station = AccountStations.createRegisterProfileStationFromIntent(getIntent());
        phone = station.getPhoneNumber();
        // The verify code from the intent is kept and sent with the registration.
        verifyCode = station.getVerifyCode();

        mEdtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString s = new SpannableString(getString(R.string.register_info_tips));
        // The last four characters of the tip text become the clickable agreement link. The
        // LinkMovementMethod set above is what passes taps in the TextView on to the span.
        s.setSpan(new AgreementSpan(), s.length() - 4, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvAgreement.setText(s);
    }

    private void showAvatarDialog() {
        // The order of this array sets the indices that onAvatarOptionSelected switches on.
        String[] items = {getString(R.string.album), getString(R.string.photograph)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.register_info_avatar_add)
                .setItems(items, new AvatarDialogListener(this))
                .create()
                .show();
    }

    /**
     * Called by AvatarDialogListener with the tapped row. Row 0 is the album item and row 1 the
     * camera item, matching the items array in showAvatarDialog. Either choice returns its image
     * in onActivityResult.
     */
    final void onAvatarOptionSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                AlbumUtils.selectFromAlbum(this);
                break;
            case 1:
                AlbumUtils.photograph(this);
                break;
            default:
                break;
        }
    }

    private void showSexDialog() {
        // The order here sets the indices that onSexOptionSelected switches on: 0 is male and 1 is
        // female.
        String[] items = {getString(R.string.male), getString(R.string.female)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.register_info_select_sex)
                .setItems(items, new SexDialogListener(this))
                .create()
                .show();
    }

    /**
     * Writes the chosen label into mTvSex. submitRegistration later maps the male label to 1 and
     * any other text to 0.
     */
    final void onSexOptionSelected(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                mTvSex.setText(R.string.male);
                break;
            case 1:
                mTvSex.setText(R.string.female);
                break;
            default:
                break;
        }
        onInputUpdated();
    }

    private void onInputUpdated() {
    }

    /**
     * Checks avatar, nickname, sex and password in that order and names only the first empty one,
     * so each tap shows at most one message. Only emptiness is checked here; password length and
     * the nickname pattern are checked in submitRegistration.
     */
    private boolean isFormValid() {
        boolean valid = false;
        if (TextUtils.isEmpty(avatarPath)) {
            showError(getString(R.string.register_info_uncompleted,
                    getString(R.string.register_info_uncompleted_avatar)));
        } else if (mEdtNickname.getText().length() <= 0) {
            showError(getString(R.string.register_info_uncompleted,
                    getString(R.string.register_info_uncompleted_nickname)));
        } else if (mTvSex.getText().length() <= 0) {
            showError(getString(R.string.register_info_uncompleted,
                    getString(R.string.register_info_uncompleted_sex)));
        } else if (mEdtPassword.getText().length() <= 0) {
            showError(getString(R.string.register_info_uncompleted,
                    getString(R.string.register_info_uncompleted_password)));
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored for every request code.
        if (BaseActivity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case AlbumUtils.REQUEST_CODE_FROM_ALBUM:
                case AlbumUtils.REQUEST_CODE_FROM_PHOTOGRAPH:
                    // A picked or captured image goes to cropping first. An empty path ends the
                    // flow without changing the avatar.
                    String path = AlbumUtils.onResultAction(this, requestCode, resultCode, data);
                    if (!TextUtils.isEmpty(path)) {
                        cropAvatar(path);
                    }
                    break;
                // Reached after cropAvatar's crop screen returns.
                case AlbumUtils.REQUESTCODE_CODE_FROM_CROP:
                    // The crop request from cropAvatar. The path of its result Uri becomes the
                    // avatar.
                    Uri uri = data.getData();
                    if (uri != null) {
                        setAvatar(uri.getPath());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void cropAvatar(String imagePath) {
        // Requests a 640 by 640 crop written to a temporary path derived from the source image.
        // The result comes back under REQUESTCODE_CODE_FROM_CROP.
        CropImageStation station = CropStations.createCropImageStation();
        station.setOutHeight(640);
        station.setOutWidth(640);
        station.setImagePath(imagePath);
        station.setOutputPath(AlbumUtils.createTempImagePath(imagePath));
        station.setNeedCrop(true);
        station.startForResult(this, AlbumUtils.REQUESTCODE_CODE_FROM_CROP);
    }

    private void setAvatar(String avatarPath) {
        Logger.info("avatarPath:{}", avatarPath);
        // An empty path leaves the previous avatarPath, placeholder and image as they were.
        if (!TextUtils.isEmpty(avatarPath)) {
            this.avatarPath = avatarPath;
            // Hides the add-avatar placeholder so the decoded image in mSivAvatar shows in its
            // place.
            mLlAvatar.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
            mSivAvatar.setImageBitmap(bitmap);
        }
        onInputUpdated();
    }

    private void submitRegistration() {

        String password = mEdtPassword.getText().toString();
        String nickname = mEdtNickname.getText().toString();
        // Example: if the sex text equals the male string, sex is 1; the female string gives 0.
        // isFormValid has already ruled out an empty sex text.
        int sex = mTvSex
                .getText().toString()
                .equals(getString(R.string.male)) ? 1 : 0;

        // Password length is checked before the nickname. A 5-character password with a bad
        // nickname therefore shows only the password message, while 6 characters passes on to the
        // nickname check.
        if (password.length() < 6) {
            mTvPwError.setVisibility(View.VISIBLE);
        } else if (!isNicknameValid(nickname)) {
            TSnackBarUtils.showError(mCoordinatorLayout, getString(R.string.register_info_nickname_error_tips));
        } else {
            presenter.submitRegistration(phone, verifyCode, avatarPath, nickname, password, sex);
        }
    }

    private boolean isNicknameValid(String nickname) {
        // Accepts 1 to 24 characters, each a CJK ideograph in U+4E00 to U+9FA5, an ASCII letter or
        // a digit. Example: "Tom1" matches, "Tom_1" fails on the underscore, and an empty nickname
        // fails.
        Pattern pattern = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9]{1,24}$");
        Matcher matcher = pattern.matcher(nickname);
        return matcher.matches();
    }

    @Override
    public void initPresenter() {
        presenter = new RegisterProfilePresenterImpl(this, Injection.provideSchedulerProvider(),
                Injection.provideAccountRepository(this));
    }

    @Override
    public boolean isActive() {
        // True until the activity starts finishing.
        return !isFinishing();
    }

    @Override
    public void showError(String msg) {
        TSnackBarUtils.showError(mCoordinatorLayout, msg);
    }

    @Override
    public void showLoading(boolean show) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
        if (show) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onRegisterSuccess(boolean success) {
        // Only a true result acts. The application proxy is told about the login, the next
        // registration screen opens and this one closes. A false result changes nothing here.
        if (success) {
            ((BaseApplication) getApplication()).getApplicationActionProxy().onLoginIn();
            AccountStations.createRegisterTalentStation().start(this);
            finish();
        }
    }

    @Override
    public void showNicknameSuggestions(List<String> suggestions) {
        // Rebuilds the list from scratch: a title row, then one tappable row per suggestion in
        // list order. An empty list shows only the title.
        mLlNicknameError.removeAllViews();
        TextView titleView = createSuggestionTitle(mLlNicknameError);
        mLlNicknameError.addView(titleView);
        for (String value : suggestions) {
            TextView view = createSuggestionView(mLlNicknameError, value);
            view.setOnClickListener(new SuggestionClickListener(this));
            mLlNicknameError.addView(view);
        }
        mLlNicknameError.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the tapped suggestion into the nickname box, puts the cursor at its end, then hides
     * the list.
     */
    final void onSuggestionClicked(View view) {
        TextView b = (TextView) view;
        mEdtNickname.setText(b.getText());
        mEdtNickname.setSelection(b.getText().length());
        mLlNicknameError.setVisibility(View.GONE);
    }

    private TextView createSuggestionTitle(ViewGroup parent) {
        // Inflated without attaching to parent, because the caller adds the view itself with
        // addView.
        return (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_suggestion_title, parent, false);
    }

    private TextView createSuggestionView(ViewGroup parent, String content) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_suggestion, parent, false);
        view.setText(content);
        return view;
    }


    /**
     * Clickable span that opens the user agreement from the last words of mTvAgreement.
     */
    private class AgreementSpan extends ClickableSpan {

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            // Nothing opens when the configured agreement URL is empty.
            String url = CommonHelper.getConfigModel().getUserAgreement();
            Logger.info("openWebPage url:{}", url);
            if (!TextUtils.isEmpty(url)) {
                WebStations.createWebPageStation()
                        .setUrl(url)
                        .start(RegisterProfileInfoActivity.this);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in the app's red color without underline or shadow, overriding the
            // default link look applied by super.
            ds.setColor(ContextCompat.getColor(RegisterProfileInfoActivity.this, R.color.color_red));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }
}
