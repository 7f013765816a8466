/*
 * Shows the result of a finished video upload. It reads the duration, local file path and video
 * model from the launching intent, then shows a first-frame preview and the length as
 * minutes:seconds. Buttons open the video, start another publish, or share the video. Sharing goes
 * through a ShareController that is created on first use from the configured share URL and the
 * video's data; this activity is also its ShareContentProvider, supplying per-platform text and
 * showing toasts for results. readStation must run before showPublishResult and before any share
 * tap, since both depend on the fields it fills.
 */
package com.zaldelia.app.video.publishfinal;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareController;
import com.zaldelia.app.share.ShareInfo;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.zaldelia.app.video.VideoPublishFinalStation;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.xiaoenai.library.log.core.Logger;

import java.util.concurrent.TimeUnit;

public class PublishFinalActivity extends BaseActivity implements ShareContentProvider {
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_cancel)
    TextView  mTvCancel;
    @BindView(R.id.tv_title)
    TextView  mTvTitle;

    @BindView(R.id.sdv_video)
    SimpleDraweeView mSdvVideo;
    @BindView(R.id.iv_success)
    ImageView        mIvSuccess;
    @BindView(R.id.tv_duration)
    TextView         mTvDuration;
    @BindView(R.id.btn_check_video)
    Button           mBtnCheckVideo;
    @BindView(R.id.btn_publish_again)
    Button           mBtnPublishAgain;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;

    /**
     * Video length in milliseconds, read from the intent and formatted into mTvDuration.
     */
    private long          durationMillis;
    private VideoDetailModel video;
    private String        filePath;
    /**
     * Created by the first getShareHelper call that finds a non-empty share URL, then reused; it
     * stays null while no URL is configured.
     */
    private ShareController shareHelper;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_final);
        ButterKnife.bind(this);

        readStation();

        showPublishResult();
    }

    @OnClick({R.id.btn_check_video, R.id.btn_publish_again, R.id.ll_share_wechat_friend,
            R.id.ll_share_wechat, R.id.ll_share_qq, R.id.ll_share_qzone, R.id.ll_share_sina_weibo,
            R.id.tv_cancel, R.id.rl_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_video:
            case R.id.btn_check_video:
                // Tapping the preview area and tapping the check button both open the detail
                // screen for the published video model.
                StationRouter.VideoStations.createVideoDetailStation().setVideoModel(video).start(this);
                break;
            case R.id.btn_publish_again:
                // Starts a fresh publish screen and finishes this one, so pressing back from the
                // new screen does not return to this result page.
                StationRouter.VideoStations.createVideoPublishStation().start(this);
                finish();
                break;
            case R.id.ll_share_wechat_friend:
                // Each share row calls the controller only when getShareHelper returns one; with
                // no share URL configured, the tap does nothing.
                if (getShareHelper() != null) getShareHelper().onWechatMoments();
                break;
            case R.id.ll_share_wechat:
                if (getShareHelper() != null) getShareHelper().onWechat();
                break;
            case R.id.ll_share_qq:
                if (getShareHelper() != null) getShareHelper().onQq();
                break;
            case R.id.ll_share_qzone:
                if (getShareHelper() != null) getShareHelper().onQzone();
                break;
            case R.id.ll_share_sina_weibo:
                if (getShareHelper() != null) getShareHelper().onWeibo();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void readStation() {
        VideoPublishFinalStation s = StationRouter.VideoStations
                .createVideoPublishFinalStationFromIntent(getIntent());

        this.durationMillis = s.getVideoDuration();
        this.filePath = s.getVideoPath();
        // The model is cast to VideoDetailModel because the detail screen and the sharing code use
        // its fields.
        this.video = (VideoDetailModel) s.getVideoModel();
    }

    private void showPublishResult() {
        // The back icon is hidden and the cancel text is reused as a close label; tapping it
        // finishes the activity.
        mIvBack.setVisibility(View.GONE);
        mTvCancel.setVisibility(View.VISIBLE);
        mTvCancel.setText(R.string.close);

        mTvTitle.setText(R.string.video_publish_success);

        // No preview is extracted when the path is null or empty; the duration text is still set
        // below.
        if (!TextUtils.isEmpty(filePath)) {
            PLMediaFile mediaFile = new PLMediaFile(filePath);

            // The frame is requested as a square whose side is 140dp converted to pixels for this
            // screen's density.
            int size = DensityUtils.dp2px(this, 140.0F);
            // Load the first frame of the published video as its preview
            new AsyncTask<Void, PLVideoFrame, Void>() {

                @Override
                protected Void doInBackground(Void... videoPath) {
                    // Multiplying by 0.0 always gives position 0, so the first frame is taken
                    // whatever the video's length.
                    long   pos    = (long) (0.0F * mediaFile.getDurationMs());
                    PLVideoFrame bitmap = mediaFile.getVideoFrameByTime(pos, true, size, size);
                    // The media file is released as soon as its one frame has been read.
                    mediaFile.release();
                    // The frame is passed through publishProgress so that onProgressUpdate, which
                    // runs on the main thread, can put it on the view; the task's own result is
                    // unused.
                    publishProgress(bitmap);

                    return null;
                }

                @Override
                protected void onProgressUpdate(PLVideoFrame... values) {
                    super.onProgressUpdate(values);

                    PLVideoFrame bitmap = values[0];
                    mSdvVideo.setImageBitmap(bitmap.toBitmap());
                }
            }.execute();
        }

        // Whole hours are removed from both parts, so only the minutes within the hour and the
        // seconds within the minute are shown: 75,000 ms gives 1 and 75 − 60 = 15, printed "1:15",
        // while 3,725,000 ms gives 62 − 60 = 2 and 3725 − 3720 = 5, printed "2:05".
        String duration = String.format("%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(durationMillis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(durationMillis)),
                TimeUnit.MILLISECONDS.toSeconds(durationMillis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis))
        );
        mTvDuration.setText(duration);
    }

    /**
     * Reads and logs the share URL from config on every call, but builds the controller only when
     * none exists yet and that URL is non-empty.
     */
    private ShareController getShareHelper() {
        String videoShareUrl = CommonHelper.getConfigModel().getVideoShareUrl();
        Logger.info("VideoShareUrl :{}", videoShareUrl);

        if (shareHelper == null &&
                !TextUtils.isEmpty(videoShareUrl)) {
            ShareInfo shareInfo = new ShareInfo();

            shareInfo.setTitle(getString(R.string.share_video_title_short, video.getUsername()));
            shareInfo.setText(video.getVideoTitle());

            // The query carries the video owner's token as t and the video id as v; for token abc
            // and id 42 it is "?t=abc&v=42".
            String urlParam = String.format("?t=%s&v=%d", video.getUserToken(), video.getId());

            // When a user is signed in, their own token is appended as u, giving
            // "?t=abc&v=42&u=xyz"; because the controller is cached, the URL keeps the login state
            // from the first share.
            if (AccountManager.isAccountLogin()) {
                urlParam = String.format("?t=%s&v=%d&u=%s", video.getUserToken(), video.getId(),
                        (AccountManager.getAccount().getUserToken()));
            }

            shareInfo.setUrl(videoShareUrl + urlParam);
            shareInfo.setImageUrl(video.getCover().getUrl());

            shareInfo.setImageUrl(video.getCover().getUrl());

            shareInfo.setColumnCount(4);

            // The activity is passed as the third argument, where it acts as the
            // ShareContentProvider whose methods appear below.
            this.shareHelper = new ShareController(this, shareInfo, this);
        }
        return shareHelper;
    }

    @Override
    public void onSuccess(String s) {
        // do nothing
    }

    @Override
    public void onShareSuccess(String s) {
        ToastUtil.showToast(this, R.string.share_success);
    }

    @Override
    public void onCancel(String s) {
        ToastUtil.showToast(this, R.string.share_failed);
    }

    @Override
    public void onComplete(String s) {
        ToastUtil.showToast(this, R.string.share_canceled);
    }

    @Override
    public String getContent(ShareInfo info){
        // The share body text is the video title for every platform.
        return video.getVideoTitle();
    }

    @Override
    public String getLink(ShareInfo info){
        // Default text, kept for any platform code not matched below: "@" followed by the short
        // title built from the uploader's name.
        String complexContent = "@" + getString(R.string
                .share_video_title_short, video.getUsername());

        // Codes qq and wxs get the short title, and qzone and wxt get the long title.
        switch (info.getPlatform()) {
            case "qq":
            case "wxs":
                complexContent = "@" + getString(R.string
                        .share_video_title_short, video.getUsername());
                break;
            case "qzone":
            case "wxt":
                complexContent = "@" + getString(R.string
                        .share_video_title_long, video.getUsername());
                break;
            // Only sinawb drops the leading "@", and it also formats the share URL into the text.
            case "sinawb":
                complexContent = getString(R.string
                        .share_video_title_weibo, video.getUsername(), info.getUrl());
        }
        return complexContent;
    }
}
