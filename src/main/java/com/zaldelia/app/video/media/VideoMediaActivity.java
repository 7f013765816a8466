/*
 * Screen for choosing a local video, with a four-column grid of videos, a folder dropdown opened
 * from the title, and an empty-state text. A VideoMediaPresenter is subscribed in onResume and
 * unsubscribed in onPause, and calls back through showVideos, showFolders and setLoading. The
 * intent decides the mode. In picker mode a tapped video's paths go back as the result; otherwise
 * the video's tracks are checked and, if it passes, it opens in the trim screen with the product.
 * Choosing a folder closes the dropdown, retitles the page and asks the presenter for that folder.
 */
package com.zaldelia.app.video.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.LocalVideoModel;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.model.VideoFolderModel;
import com.zaldelia.app.video.VideoPickerStation;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.xiaoenai.library.log.core.Logger;

import java.io.IOException;
import java.util.List;

public class VideoMediaActivity extends BaseActivity
    implements FolderItemViewHolder.OnFolderSelectedListener,
    VideoMediaViewHolder.OnVideoSelectedListener, VideoMediaContract.View {

  @BindView(R.id.tv_cancel)
  TextView mTvCancel;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.rv_video_list)
  RecyclerView mRvVideoList;
  @BindView(R.id.ll_title)
  LinearLayout mLlTitle;
  @BindView(R.id.rl_top)
  RelativeLayout mRlTop;
  @BindView(R.id.tv_empty)
  TextView mTvEmpty;
  /**
   * Hint dialog for browse mode. It is set to null once dismissed, so later video lists do not
   * show it again.
   */
  private VideoConditionDialog tipPopup;
  private VideoMediaAdapter videoAdapter;
  private FolderListAdapter folderAdapter;
  private FolderListDialog folderDialog;
  private VideoMediaPresenter presenter;

  private LoadingDialog loadingDialog;

  private ProductModel product;
  /**
   * True when the intent asks for picker mode; a selection then ends the activity with a result.
   */
  private boolean returnResult = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_media);
    ButterKnife.bind(this);
    // The presenter must exist before onResume subscribes it.
    initPresenter();
    initViews();
  }


  @Override
  protected void onResume() {
    super.onResume();
    presenter.subscribe();
  }

  @Override
  protected void onPause() {
    super.onPause();
    presenter.unsubscribe();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }


  @OnClick({R.id.tv_cancel, R.id.ll_title})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tv_cancel:
        finish();
        break;
      case R.id.ll_title:
        if (folderDialog != null) {
          VdsAgent.showAsDropDown(folderDialog, mRlTop);
        }
        break;
      default:
        break;
    }
  }

  private void initViews() {
    tipPopup = new VideoConditionDialog(this);
    tipPopup.setOnDismissListener(dialog -> {
      tipPopup = null;
    });

    // Four columns, matching the quarter-width cells that VideoMediaViewHolder sizes.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
    mRvVideoList.setLayoutManager(layoutManager);

    videoAdapter = new VideoMediaAdapter(this);
    mRvVideoList.setAdapter(videoAdapter);

    folderAdapter = new FolderListAdapter(this);
    folderDialog = new FolderListDialog(this, folderAdapter);

    // With no station in the intent, the defaults stay: browse mode and no product.
    VideoPickerStation station = StationRouter.VideoStations
        .createVideoPickerStationFromIntent(getIntent());
    if (station != null) {
      returnResult = station.getVideoPickerMode();
      product = (ProductModel) station.getProductModel();
    }
  }

  @Override
  public void initPresenter() {
    presenter = new VideoMediaPresenter(this, Injection.provideSchedulerProvider());
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public boolean isActive() {
    return !isFinishing();
  }

  @Override
  public void setLoading(boolean isLoading) {
    // The loading dialog is created on first use and reused after that.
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
  public void showVideos(List<LocalVideoModel> videos) {
    videoAdapter.setItems(videos);
    // An empty list hides the grid and shows the empty text instead.
    if (videos.isEmpty()) {
      mTvEmpty.setVisibility(View.VISIBLE);
      mRvVideoList.setVisibility(View.GONE);
    } else {
      mTvEmpty.setVisibility(View.GONE);
      mRvVideoList.setVisibility(View.VISIBLE);
    }

    // Only in browse mode, and only until the hint is dismissed. The check is repeated after the
    // 400 ms delay, because the dialog may be dismissed or the activity finished in between.
    if (!returnResult && tipPopup != null) {
      mRvVideoList.postDelayed(() -> {
        if (tipPopup != null && !isFinishing()) {
          tipPopup.show();
        }
      }, 400);
    }
  }

  @Override
  public void showFolders(List<VideoFolderModel> folders) {
    // The new folders reach the adapter 100 ms after this call.
    mRvVideoList.postDelayed(() -> folderAdapter.setFolders(folders), 100);
  }

  @Override
  public void onVideoSelected(LocalVideoModel video) {
    if (video != null) {
      Logger.info("video duration:{}", video.getDuration());
      // Picker mode returns the file and thumbnail paths under key_video_path and
      // key_video_thumb_path.
      if (returnResult) {
        Intent data = new Intent();
        data.putExtra("key_video_path", video.getPath());
        data.putExtra("key_video_thumb_path", video.getThumbPath());
        setResult(Activity.RESULT_OK, data);
        finish();
      } else {
        //验证视频能否支持编辑
        if (isSupportedVideo(video.getPath())) {
          StationRouter.VideoStations.createVideoTrimStation()
              .setVideoPath(video.getPath())
              .setProductModel(product)
              .setVideoDuration(video.getDuration())
              .start(this);

        } else {
          ToastUtil.showToast(this, getString(R.string.video_media_select_type_error));
        }
      }
    }
  }

  @Override
  public void onFolderSelected(VideoFolderModel folderModel) {
    // Closes the dropdown first, then retitles the page and asks the presenter to load that
    // folder's videos by its name.
    folderDialog.dismiss();
    mTvTitle.setText(folderModel.getFolderName());
    presenter.selectFolder(folderModel.getFolderName());
  }

  /**
   * Returns false when reading the file fails or when any track has a video MIME type other than
   * video/avc. For example, video/avc plus audio/mp4a-latm passes, while video/hevc fails. Below
   * API 16 no check is made and the result is true.
   */
  private boolean isSupportedVideo(String filePath) {
    boolean result = true;
    if (Build.VERSION.SDK_INT >= 16) {
      MediaExtractor extractor = new MediaExtractor();
      try {
        extractor.setDataSource(filePath);
        for (int i = 0; i < extractor.getTrackCount(); i++) {
          MediaFormat format = extractor.getTrackFormat(i);
          String mimeType = format.getString(MediaFormat.KEY_MIME);
          Logger.info("formatMime : {}", mimeType);
          if (mimeType.startsWith("video") && !mimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
            result = false;
            break;
          }
        }
      } catch (IOException | IllegalArgumentException e) {
        e.printStackTrace();
        Logger.error("check video mimeType error:{}", e.getMessage());
        result = false;
      } finally {
        // The extractor is released whether the check passes, fails or throws.
        extractor.release();
      }
    }
    return result;
  }
}
