/*
 * Publishing screen for a recorded video: shows the attached product, a first-frame thumbnail and
 * a description field of up to 30 characters, then passes product, video path and description to
 * VideoUploadPresenter when Done is tapped. onCreate must create the presenter, then parse the
 * intent into videoPath, videoDuration and product, then fill the views, because initViews reads
 * those fields. The presenter drives the loading and upload dialogs through the View contract
 * methods, and onPublished moves on to the final publish screen. The Cancel button and the back
 * key both open the same confirmation dialog, whose buttons use GiveUpClickListener and
 * DismissClickListener.
 */
package com.zaldelia.app.video.description;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.common.view.widget.dialog.UploadProgressDialog;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.utils.extras.KeyboardUtils;
import com.zaldelia.app.video.PriceFormatter;
import com.zaldelia.app.video.VideoDescriptionStation;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;

public class VideoDescriptionActivity extends BaseActivity implements VideoDescriptionContract.View {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_done)
    TextView mTvDone;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;
    @BindView(R.id.tv_description_length)
    TextView mTvDescriptionLength;
    @BindView(R.id.sdv_product)
    SimpleDraweeView mSdvProduct;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_sell_count)
    TextView mTvSellCount;
    @BindView(R.id.tv_commission_price)
    TextView mTvCommissionPrice;
    @BindView(R.id.sdv_video)
    SimpleDraweeView mSdvVideo;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.etv_description)
    EditText mEtvDescription;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

    /**
     * Read from the intent; used for the thumbnail, the preview screen, the upload and the final
     * screen, and an empty value skips the thumbnail.
     */
    private String videoPath;
    /**
     * Only carried through to the final publish screen.
     */
    private long videoDuration;
    private ProductModel product;
    private VideoUploadPresenter presenter;
    private LoadingDialog loadingDialog;
    private UploadProgressDialog uploadProgressDialog;
    /**
     * Opened in initViews; its own monitor keeps onDestroy's release from overlapping the
     * background frame grab, and null means never opened or already released.
     */
    private PLMediaFile videoEditor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_description);
        ButterKnife.bind(this);
        initPresenter();
        parseIntent();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is always set in onCreate before this can run, so unsubscribing here stops any
        // upload callbacks reaching a destroyed screen.
        presenter.unsubscribe();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (uploadProgressDialog != null) {
            uploadProgressDialog.dismiss();
        }
        if (videoEditor != null) {
            // Takes the same lock as the thumbnail task, so release waits for a frame grab already
            // in progress, and nulling the field tells a task that has not yet started its grab to
            // skip it.
            synchronized (videoEditor) {
                videoEditor.release();
                videoEditor = null;
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_done, R.id.ll_root, R.id.sdv_video, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // ll_root is also routed to this method, but with no case of its own a tap there does
            // nothing.
            case R.id.tv_cancel:
                showBackConfirm();
                break;
            case R.id.tv_done:
                // The video area was hidden while the description had focus; it is shown again and
                // the keyboard closed before publishing, and publishDescription skips the upload
                // when the text is empty.
                mRlVideo.setVisibility(View.VISIBLE);
                KeyboardUtils.hideSoftInput(this);
                publishDescription();
                break;
            case R.id.sdv_video:
            case R.id.iv_play:
                // The path travels under "key_video_path", the key VideoPreviewActivity reads.
                Intent intent = new Intent();
                intent.setClass(this, VideoPreviewActivity.class);
                intent.putExtra("key_video_path", videoPath);
                startActivity(intent);
                break;
        }
    }

    @OnTextChanged(value = R.id.etv_description, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChange(CharSequence s, int start, int before, int count) {
        // Remaining characters of the 30-character limit
        int len = 30 - s.length();
        // For example, 12 characters show 18 and leave Done enabled, while 33 characters show -3
        // and disable Done.
        mTvDescriptionLength.setText(String.valueOf(len));
        mTvDone.setEnabled(len >= 0);
    }

    @OnFocusChange(R.id.etv_description)
    public void onFocusChange(View v, boolean hasFocus) {
        // Hides the video area while typing and closes the keyboard when focus leaves, so the two
        // states never show together.
        mRlVideo.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        if (!hasFocus) KeyboardUtils.hideSoftInput(this);
    }

    private void initViews() {
        mTvTitle.setText(R.string.video_publish_title);
        mTvDone.setText(R.string.publish);
        mIvBack.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        mTvDone.setVisibility(View.VISIBLE);

        if (product != null) {
            mEtvDescription.setText(product.getTitle());
            // setText above already fired onTextChange, which enables Done for any length up to
            // 30. This line overrides it so that an empty or over-long title keeps Done disabled.
            mTvDone.setEnabled(product.getTitle().length() > 0 && product.getTitle().length() <= 30);
            // The product image is loaded from the URL inside getImgUrl(), so the product must
            // carry an image object.
            ImageLoader.getInstance().display(DisplayOptions.builder(mSdvProduct).setSource(product.getImgUrl().getUrl()).build());
            mTvProductTitle.setText(product.getTitle());
            // The price is prefixed with the yuan sign and formatted by PriceFormatter.
            mTvPrice.setText(String.format("￥%s", PriceFormatter.formatPrice(product.getPrice())));
            mTvSellCount.setText(String.format(getString(R.string.video_publish_pay_count),
                    product.getSellingCount()));

            String assignText = String.format(getString(R.string.video_description_commission),
                    product.getCommission());
            SpannableString spannableString = new SpannableString(assignText);
            // Colours only the first three characters grey, so the formatted commission text must
            // be at least three characters long or setSpan throws.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_grey_9)), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvCommissionPrice.setText(spannableString);
        }

        if (!TextUtils.isEmpty(videoPath)) {
            // Kept in the field so onDestroy can release it; the task uses the local copy as its
            // lock because the field may be nulled.
            videoEditor = new PLMediaFile(videoPath);
            final PLMediaFile editor = videoEditor;
            // One pixel size is used for both frame width and height, converted from 140dp for
            // this screen's density.
            int thumbnailSize = DensityUtils.dpToPx(this, 140f);
            // Load the first frame of the video as its cover
            new AsyncTask<Void, PLVideoFrame, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // 0.0f times any value of videoEditor.getDurationMs() is 0, so the frame at position 0 is
                    // requested.
                    synchronized (editor) {
                        // Reads the field, not the local copy, so a release by onDestroy that ran
                        // first is seen here and the grab is skipped.
                        if (videoEditor == null) {
                            return null;
                        }
                        publishProgress(editor.getVideoFrameByTime(((long) (0.0f * editor.getDurationMs())), true, thumbnailSize, thumbnailSize));
                    }
                    return null;
                }

                @Override
                protected void onProgressUpdate(PLVideoFrame... values) {
                    super.onProgressUpdate(values);
                    PLVideoFrame frame = values[0];
                    mSdvVideo.setImageBitmap(frame.toBitmap());

                }
            }.execute();
        }
        // Drops focus and closes the keyboard so the screen opens with the video area visible
        // instead of in editing mode.
        mEtvDescription.clearFocus();
        KeyboardUtils.hideSoftInput(this);
    }

    private void parseIntent() {
        // The station is rebuilt from the launching intent; the product is cast to ProductModel
        // and may be null, which initViews checks.
        VideoDescriptionStation station = StationRouter.VideoStations.createVideoDescriptionStationFromIntent(getIntent());
        videoPath = station.getVideoPath();
        videoDuration = station.getVideoDuration();
        product = (ProductModel) station.getProductModel();
    }

    @Override
    public void initPresenter() {
        presenter = new VideoUploadPresenter(this, Injection.provideSchedulerProvider(), Injection.provideVideoRepository(this));
    }

    @Override
    public boolean isActive() {
        // Reports the view as usable until finish() has been called.
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading(boolean isShow) {
        // Created once and reused for every later show or hide.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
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
    public void setUploadProgress(int progress) {
        // Requires showUploadProgress(true) to have run first, because that is where the dialog is
        // created; before then the field is null.
        uploadProgressDialog.setProgress(progress);
    }

    @Override
    public void showUploadProgress(boolean isShow) {
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new UploadProgressDialog(this);
        }
        if (isShow) {
            // Reset to 0 on each show so a second upload does not start at the previous value.
            uploadProgressDialog.setProgress(0);
            uploadProgressDialog.show();
        } else {
            uploadProgressDialog.dismiss();
        }
    }

    @Override
    public void onPublished(VideoDetailModel model) {
        // A null model is ignored; otherwise the final screen gets the duration, path and model,
        // and this activity finishes so back does not return to it.
        if (model != null) {
            StationRouter.VideoStations.createVideoPublishFinalStation()
                    .setVideoDuration(videoDuration)
                    .setVideoPath(videoPath)
                    .setVideoModel(model)
                    .start(this);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and opens the confirmation dialog instead of leaving straight
        // away.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            showBackConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void publishDescription() {
        // Text is read through VdsAgent.trackEditTextSilent; an empty description sends nothing,
        // and over-long text cannot reach here because Done is disabled.
        String description = VdsAgent.trackEditTextSilent(mEtvDescription).toString();
        if (!TextUtils.isEmpty(description)) {
            presenter.upload(product, videoPath, description);
        }
    }

    private void showBackConfirm() {
        // The built dialog is handed to VdsAgent.showAlertDialogBuilder; the negative button gives
        // up and leaves, the positive one only closes the dialog to keep editing.
        VdsAgent.showAlertDialogBuilder(new AlertDialog.Builder(this)
                .setMessage(R.string.video_description_back_ask)
                .setNegativeButton(R.string.give_up, new GiveUpClickListener(this))
                .setPositiveButton(R.string.back_edit, DismissClickListener.dismissListener));
    }

    /**
     * Called from GiveUpClickListener: closes the dialog first, then ends the screen without
     * publishing.
     */
    final void onBackConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Static so the single shared DismissClickListener needs no activity reference.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
