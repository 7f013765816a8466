/*
 * Shows a person's avatar, nickname and sex, lets the user change them, and sends changes to
 * EditProfilePresenter. The person arrives in an EditProfileStation read from the launching
 * intent. Edits are kept in avatarPath, nicknameInput and selectedSex and compared against it when
 * done is tapped. A new avatar goes through album or camera, then a 640 by 640 crop, each step
 * returning through onActivityResult. A successful update returns RESULT_OK with the result
 * attached and closes the screen.
 */
package com.zaldelia.app.account.editprofile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.account.EditProfileStation;
import com.zaldelia.app.common.utils.AlbumUtils;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.CleanableEditText;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.crop.CropImageStation;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.model.UpdateProfileResult;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.utils.extras.KeyboardUtils;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.xiaoenai.library.log.core.Logger;

public class EditProfileActivity extends BaseActivity implements EditProfileContract.EditProfileContractView {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_done)
    TextView mTvDone;
    @BindView(R.id.coordinator_layout)
    View mCoordinatorLayout;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView mIvAvatar;
    @BindView(R.id.rl_avatar)
    RelativeLayout mRlAvatar;
    @BindView(R.id.tv_nickname)
    CleanableEditText mCETNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout mRlNickname;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.rl_sex)
    RelativeLayout mRlSex;

    /**
     * Created in onCreate and unsubscribed in onDestroy.
     */
    private EditProfilePresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Set only by setAvatarFromPath after a crop; empty means the avatar is unchanged.
     */
    private String avatarPath = null;
    /**
     * Null until the user edits the nickname; prefilling the original name does not set it because
     * the watcher is added afterwards.
     */
    private String nicknameInput = null;
    /**
     * -1 means no sex chosen yet; otherwise 1 for male and 0 for female, as in setSexText.
     */
    private int selectedSex = -1;
    /**
     * Comes from the intent's station; saveProfile compares the edits against it.
     */
    private PersonModel person;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Must run before anything touches the bound views, since they are null until bound.
        ButterKnife.bind(this);
        initPresenter();
        setupTitle();

        populateProfile();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        presenter.unsubscribe();
    }

    /**
     * rl_nickname is listed but has no case, so tapping that row does nothing here; the nickname
     * field takes input directly.
     */
    @OnClick({R.id.iv_back, R.id.rl_avatar, R.id.rl_nickname, R.id.rl_sex, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_avatar:
                // Focus is cleared and the keyboard hidden before the dialog opens so it does not
                // cover the choices.
                mCETNickname.clearFocus();
                KeyboardUtils.hideKeyboard((View) mCETNickname);
                showAvatarPicker();
                break;
            case R.id.rl_sex:
                mCETNickname.clearFocus();
                KeyboardUtils.hideKeyboard((View) mCETNickname);
                showSexPicker();
                break;
            case R.id.tv_done:
                saveProfile();
                break;
            default:
                break;
        }
    }

    private void populateProfile() {
        EditProfileStation station = StationRouter.AccountStations.createEditProfileStationFromIntent(getIntent());
        // Without a station the views keep their layout defaults and person stays null.
        if (station != null) {
            person = (PersonModel) station.getPerson();
            ImageLoader.getInstance().display(DisplayOptions.builder(mIvAvatar)
                    .setPlaceholder(R.drawable.holder_def_avatar).setFailureImage(R.drawable.holder_def_avatar)
                    .setQuality(6).setSource(person.getAvatar().getUrl()).build());

            mCETNickname.setText(person.getUsername());
            // The clear icon is hidden right after prefilling.
            mCETNickname.setClearDrawableVisible(false);
            mCETNickname.clearFocus();

            setSexText(person.getSex());
        }

        // Attached after the prefill so only user edits reach nicknameInput.
        mCETNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Holds the whole current text, an empty string once the field is cleared.
                nicknameInput = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // no-op
            }
        });
    }

    private void setupTitle() {
        mTvTitle.setText(R.string.edit_profile_title);
        mTvDone.setVisibility(View.VISIBLE);
    }

    private void showAvatarPicker() {
        // Item order fixes the index: 0 album, 1 camera, matching onAvatarOptionSelected.
        final String[] items = new String[] { getString(R.string.album), getString(R.string.photograph)};
        new AlertDialog.Builder(this).setTitle(R.string.register_info_avatar_add).setItems(
                items,
                new AvatarPickListener(this))
                .create()
                .show();
    }

    /**
     * Both AlbumUtils calls deliver their result through onActivityResult under their own request
     * codes.
     */
    final void onAvatarOptionSelected(DialogInterface dialog, int which){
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

    private void showSexPicker() {
        // Male is item 0 and female item 1; onSexSelected turns that index into the stored code.
        final String[] items = new String[] { getString(R.string.male), getString(R.string.female)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.register_info_select_sex)
                .setItems(items, new SexPickListener(this))
                .create()
                .show();
    }

    /**
     * Item 0 (male) gives 1 and item 1 (female) gives 0. The label updates at once, but nothing is
     * sent until done is tapped.
     */
    final void onSexSelected(DialogInterface dialog, int which) {
        // 1: male, 0: female
        selectedSex = (which == 0) ? 1 : 0;
        setSexText(selectedSex);
    }

    /**
     * Codes other than 0 and 1, such as the initial -1, leave the label unchanged.
     */
    private void setSexText(int sex) {
        switch (sex) {
            case 0:
                mTvSex.setText(R.string.female);
                break;
            case 1:
                mTvSex.setText(R.string.male);
                break;
            default:
                break;
        }
    }

    private void saveProfile() {
        // Checks the visible text, so an emptied field blocks saving even when nothing else
        // changed.
        if (TextUtils.isEmpty(mCETNickname.getText().toString())) {
            showError(getString(R.string.edit_profile_nickname_empty_error));
            return;
        }

        // Nothing changed when the nickname is unedited or equal to the original, no avatar was
        // cropped, and sex is unchosen or equal to the original; the screen then closes without a
        // request. For example, with original sex 1, choosing male gives selectedSex 1, which
        // counts as unchanged.
        if ((TextUtils.isEmpty(nicknameInput) || nicknameInput.equals(person.getUsername()))
                && TextUtils.isEmpty(avatarPath)
                && !(selectedSex >= 0 && selectedSex != person.getSex())) {
            finish();
            return;
        }

        // Unchanged values go through as they are: a null nickname or avatar, or a sex of -1.
        presenter.updateProfile(avatarPath, nicknameInput, selectedSex);
    }

    @Override
    public void initPresenter() {
        presenter = new EditProfilePresenter(this, Injection.provideSchedulerProvider(),
                Injection.provideAccountRepository(this));
    }

    @Override
    public boolean isActive() {
        // Lets the presenter skip view updates once the screen is finishing.
        return !isFinishing();
    }

    @Override
    public void showLoading(boolean active) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
        if (active) {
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
    public void showUpdateResult(UpdateProfileResult result) {
        // The caller gets RESULT_OK even when result is null, just without the extra.
        Intent data = new Intent();
        if (result != null) {
            ToastUtil.showToast(this, result.getMessage());
            data.putExtra("key_update_profile_result_model", result);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and crops are ignored, leaving the current avatar.
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case AlbumUtils.REQUEST_CODE_FROM_ALBUM:
            case AlbumUtils.REQUEST_CODE_FROM_PHOTOGRAPH:
                // An empty path skips the crop, so nothing changes.
                String avatarPath = AlbumUtils.onResultAction(this, requestCode, resultCode, data);
                if (!TextUtils.isEmpty(avatarPath)) {
                    cropAvatar(avatarPath);
                }
                break;
            // The crop started by cropAvatar: the returned URI path becomes the avatar.
            case AlbumUtils.REQUESTCODE_CODE_FROM_CROP:
                Uri uri = data.getData();
                if (uri != null) {
                    String path = uri.getPath();
                    setAvatarFromPath(path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Crops to 640 by 640 into a temp path built from the source path. The result returns under
     * AlbumUtils.REQUESTCODE_CODE_FROM_CROP.
     */
    private void cropAvatar(String imgPath) {
        CropImageStation outletStation = StationRouter.CropStations.createCropImageStation();

        outletStation.setOutHeight(640);
        outletStation.setOutWidth(640);
        outletStation.setImagePath(imgPath);
        outletStation.setOutputPath(AlbumUtils.createTempImagePath(imgPath));
        outletStation.setNeedCrop(true);
        outletStation.startForResult(this, AlbumUtils.REQUESTCODE_CODE_FROM_CROP);
    }

    private void setAvatarFromPath(String path) {
        // display crop image
        Logger.debug("avatarPath:{}", path);
        // An empty path keeps the previous avatar image and value.
        if (!TextUtils.isEmpty(path)) {
            avatarPath = path;
            // The decoded crop replaces the loaded image in the view; avatarPath is what
            // saveProfile later sends.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            mIvAvatar.setImageBitmap(bitmap);
        }
    }
}
