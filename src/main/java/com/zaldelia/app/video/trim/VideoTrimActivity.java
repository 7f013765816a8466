/*
 * Lets the user choose a 10 to 30 second part of a video, loops a preview of that part, then trims
 * and transcodes it and passes the result to the video description screen. initView reads the
 * video path, duration and product from the launching intent, and loadVideo sets up the trimmer,
 * the frame reader and the preview. After the first layout pass, a background task fills the strip
 * with evenly spaced thumbnails. Dragging either handle moves the overlay margins and turns the
 * handle positions into rangeStart and rangeEnd as fractions of videoDuration; releasing a handle
 * restarts looped playback. The Done button runs the trim, then the transcode, then opens the next
 * screen. frameProvider is shared by the thumbnail task and onDestroy, which both lock on it.
 */
package com.zaldelia.app.video.trim;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.AppManagerDelegate;
import com.zaldelia.app.common.utils.Config;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.product.ProductWebActivity;
import com.zaldelia.app.ui.components.LoadingProgressDialog;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.video.VideoTrimStation;
import com.zaldelia.app.video.media.VideoMediaActivity;
import com.zaldelia.app.video.searchproduct.SearchProductActivity;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.xiaoenai.library.log.core.Logger;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class VideoTrimActivity extends BaseActivity {
	@BindView(R.id.coordinator_layout)
	CoordinatorLayout mCoordinatorLayout;
	@BindView(R.id.preview)
	VideoView mPreview;
	@BindView(R.id.video_frame_list)
	LinearLayout mFrameListView;
	@BindView(R.id.sb_video_progress)
	SeekBar mSeekBarView;
	@BindView(R.id.tv_range)
	TextView mTvRange;
	@BindView(R.id.tv_tips)
	TextView mTvTips;
	@BindView(R.id.tv_done)
	TextView mTvDone;
	@BindView(R.id.tv_title)
	TextView mTvTitle;
	@BindView(R.id.iv_back)
	ImageView mIvBack;
	@BindView(R.id.rl_top)
	RelativeLayout mRlTop;
	/**
	 * Created in loadVideo and cut by trimVideo; the dialog's cancel listener and onDestroy both
	 * check it for null because it exists only when a video path was given.
	 */
	private PLShortVideoTrimmer videoTrimmer;
	/**
	 * Only built once a trim succeeds, so the cancel listener may find it null during the trim
	 * stage.
	 */
	private PLShortVideoTranscoder transcoder;
	@BindView(R.id.handler_left)
	View mHandlerLeft;
	@BindView(R.id.handler_right)
	View mHandlerRight;
	@BindView(R.id.handler_middle)
	View mHandlerMiddle;
	@BindView(R.id.v_handler_left)
	View mVHandlerLeft;
	@BindView(R.id.v_handler_right)
	View mVHandlerRight;
	@BindView(R.id.v_left_shadow)
	View mVLeftShadow;
	@BindView(R.id.v_right_shadow)
	View mVRightShadow;
	//滑动时最大长度
	private long maxLength = 30 * 1000;
	//滑动时最小长度
	private long minLength = 10 * 1000;
	//视频总长度
	private long videoDuration;
	// edit range
	private long rangeStart;
	/**
	 * Range ends in milliseconds; rangeStart stays 0 and rangeEnd is set to videoDuration in
	 * loadVideo, so the whole video is selected at first.
	 */
	private long rangeEnd;
	private int videoFrameCount;
	/**
	 * Equals sliceCount * sliceWidth and is set only after the first layout pass. Integer division
	 * can make it narrower than the strip: a width of 1005 with 10 slices gives slices of 100 and
	 * a width of 1000.
	 */
	private int frameListWidth;
	private int sliceCount;
	private int frameSpacing;
	/**
	 * Reads thumbnails and source dimensions; onDestroy sets it to null under its own lock, which
	 * is how the thumbnail task learns to stop.
	 */
	private PLMediaFile frameProvider;

	private LoadingProgressDialog loadingDialog;

	/**
	 * Passed on unchanged to the description screen after transcoding.
	 */
	private ProductModel product;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_trim);
		ButterKnife.bind(this);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// startPlayback seeks first, so returning to the screen replays from rangeStart instead of
		// the paused position.
		startPlayback();
	}

	@Override
	protected void onPause() {
		super.onPause();
		pausePlayback();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		if (videoTrimmer != null) {
			videoTrimmer.destroy();
		}
		if (null != mPreview) {
			mPreview.stopPlayback();
		}

		if (frameProvider != null) {
			// Taking the same lock as the thumbnail loop means a frame is never read from a
			// released file; the loop sees the null on its next pass and returns.
			synchronized (frameProvider) {
				frameProvider.release();
				frameProvider = null;
			}
		}
	}

	@OnClick({R.id.iv_back, R.id.tv_done})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_done:
				trimVideo();
				break;

		}
	}

	private void initView() {
		mTvTitle.setText(R.string.video_trim_title);
		mTvDone.setVisibility(View.VISIBLE);
		loadingDialog = new LoadingProgressDialog(this);
		// Cancels whichever stage is running. Each null check covers a stage that has not started
		// yet.
		loadingDialog.setOnCancelListener(dialogInterface -> {
			if (videoTrimmer != null) {
				videoTrimmer.cancelTrim();
			}

			if (transcoder != null) {
				transcoder.cancelTranscode();
			}
		});

		VideoTrimStation station = StationRouter.VideoStations.createVideoTrimStationFromIntent(getIntent());
		videoDuration = station.getVideoDuration();
		product= (ProductModel) station.getProductModel();

		String videoPath = station.getVideoPath();
		Logger.info("Select file: " + videoPath);

		// With an empty path, loadVideo is skipped, so no trimmer, preview, handles or thumbnails
		// are set up.
		if (!TextUtils.isEmpty(videoPath)) {
			loadVideo(videoPath);
		}


	}

	private void loadVideo(String videoPath) {
		Logger.info("trim to file path: {}", Config.TRIM_FILE_PATH);

		frameSpacing = DensityUtils.dip2px(this, 6f);
		videoTrimmer = new PLShortVideoTrimmer(this, videoPath, Config.TRIM_FILE_PATH);
		frameProvider = new PLMediaFile(videoPath);

		// Makes the initial selection the full video, so the range text below shows its whole
		// length.
		rangeEnd = videoDuration;

		sliceCount = 10;

		updateRangeText();

		String tips1 = getString(R.string.video_trim_tips1);
		String tips2 = getString(R.string.video_trim_tips2);

		SpannableString tipsText = new SpannableString(tips1 + tips2);
		// Only the tips1 part is grey; tips2 keeps the view's default color.
		tipsText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_grey_9)), 0, tips1.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvTips.setText(tipsText);

		Logger.info("video duration: " + videoDuration);
		videoFrameCount = frameProvider.getVideoFrameCount(false);

		Logger.info("video frame count: " + videoFrameCount);

		mPreview.setVideoPath(videoPath);
		// When the clip ends, playback starts again from rangeStart instead of stopping.
		mPreview.setOnCompletionListener(mediaPlayer -> startPlayback());

		initHandleListeners();
		initSeekBar();
	}

	private void initSeekBar() {
		// The bar only shows progress. It is disabled, and every touch other than ACTION_DOWN is
		// consumed here, so it cannot be dragged.
		mSeekBarView.setEnabled(false);
		mSeekBarView.setOnTouchListener(new View.OnTouchListener() {
			private float downX;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = motionEvent.getX();
						return false;
					default:
						return true;
				}
			}
		});
	}

	private void updateSeekProgress(long posMs) {
		// Progress is measured from the start of the range: rangeStart 5000 and posMs 12000 give
		// 7000, against a max of rangeEnd - rangeStart.
		mSeekBarView.setProgress((int) (posMs - rangeStart));
	}

	private void updateSeekMax() {
		mSeekBarView.setMax((int) (rangeEnd - rangeStart));
	}

	/**
	 * Used only for the 10 ms progress polling. stopProgressUpdates clears every message on it.
	 */
	private Handler handler = new Handler();

	private void startProgressUpdates() {
		// Clears any loop already running so that repeated calls from onResume, completion and
		// handle release don't stack several runnables.
		stopProgressUpdates();

		mSeekBarView.setVisibility(View.VISIBLE);

		updateSeekMax();

		final Runnable updateProgressAction = new Runnable() {
			@Override
			public void run() {
				int currentPosition = mPreview.getCurrentPosition();
				// This keeps playback inside the chosen range: when the position reaches rangeEnd,
				// it seeks back to rangeStart and reports that position.
				if (mPreview.getCurrentPosition() >= rangeEnd) {
					mPreview.seekTo((int) rangeStart);
					currentPosition = (int) rangeStart;
				}

				updateSeekProgress(currentPosition);

				handler.postDelayed(this, 10);
			}
		};

		handler.postDelayed(updateProgressAction, 10);
	}

	private void stopProgressUpdates() {
		handler.removeCallbacksAndMessages(null);
	}

	private void startPlayback() {
		if (null != mPreview) {
			mPreview.seekTo((int) rangeStart);
			mPreview.start();

			startProgressUpdates();
		}
	}

	private void pausePlayback() {
		if (null != mPreview) {
			mPreview.pause();

			stopProgressUpdates();
		}
	}


	private void initHandleListeners() {
		mHandlerLeft.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				final int action = motionEvent.getAction();
				// Adds the handle's own x to the touch x, which is relative to the handle, giving
				// a position in the parent's coordinates.
				final float finalX = view.getX() + motionEvent.getX();
				Logger.info("mHandlerLeft finalX:{}", finalX);
				// Every event, DOWN included, moves the handle and recomputes the range, so the
				// range text updates live while dragging.
				moveLeftHandle(finalX);
				updateRangeFromHandles();
				switch (action) {
					case MotionEvent.ACTION_DOWN: {
						mSeekBarView.setVisibility(View.GONE);
						break;
					}
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP: {
						// On release, a range outside 10 to 30 seconds shows an error snack bar;
						// playback restarts either way.
						isRangeValid();
						startPlayback();
						break;
					}
				}

				return true;
			}
		});
		mHandlerRight.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				final int action = motionEvent.getAction();
				final float finalX = view.getX() + motionEvent.getX();
				Logger.info("mHandlerRight finalX:{}", finalX);
				moveRightHandle(finalX);
				updateRangeFromHandles();
				switch (action) {
					case MotionEvent.ACTION_DOWN: {
						mSeekBarView.setVisibility(View.GONE);
						break;
					}
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP: {
						isRangeValid();
						startPlayback();
						break;
					}
				}
				return true;
			}
		});
		mFrameListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Widths are zero before layout. The listener removes itself at once so the
				// thumbnails are built a single time.
				mFrameListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				final int sliceWidth = mFrameListView.getWidth() / sliceCount;
				// Each thumbnail is requested at 50 dp high and sliceWidth wide.
				final int sr = DensityUtils.dip2px(VideoTrimActivity.this, 50f);
				frameListWidth = sliceCount * sliceWidth;
				Logger.info("slice edge: " + sliceWidth);

				final PLMediaFile provider = frameProvider;
				AsyncTask<Void, PLVideoFrame, Void> task = new AsyncTask<Void, PLVideoFrame, Void>() {
					@Override
					protected Void doInBackground(Void... voids) {
						// Frame i is taken at i / sliceCount of the duration: 20000 ms with 10
						// slices gives 0, 2000, up to 18000. The lock is held one frame at a time
						// so onDestroy can step in between frames.
						for (int i = 0; i < sliceCount; i++) {
							synchronized (provider) {
								if (frameProvider == null) {
									return null;
								}
								PLVideoFrame frameItem = provider.getVideoFrameByTime(
										(long) (1f * i / sliceCount * videoDuration), true, sliceWidth, sr);
								publishProgress(frameItem);
							}
						}
						return null;
					}

					@Override
					protected void onProgressUpdate(PLVideoFrame... frameItems) {
						super.onProgressUpdate(frameItems);

						PLVideoFrame frameItem = frameItems[0];
						if (frameItem != null) {
							View frameRoot = LayoutInflater.from(VideoTrimActivity.this)
									.inflate(R.layout.view_frame_item, null);

							int rotation = frameItem.getRotation();

							ImageView thumbnail = (ImageView) frameRoot.findViewById(R.id.thumbnail);

							thumbnail.setImageBitmap(frameItem.toBitmap());
							// The frame's rotation is applied to the view, not to the bitmap.
							thumbnail.setRotation(rotation);

							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sliceWidth, ViewGroup.LayoutParams.MATCH_PARENT);
							mFrameListView.addView(frameRoot, lp);
						}
					}
				};
				task.execute();
			}
		});
	}

	/**
	 * Clamps the left margin to between 0 and the right handle's x minus this handle's width, so
	 * the handles never cross. The seek bar, the middle frame and the left shadow then follow that
	 * margin. With frameListWidth 1000 and a margin of 200, the shadow's rightMargin is 800.
	 */
	private void moveLeftHandle(float finalX) {
		RelativeLayout.LayoutParams handleLp = (RelativeLayout.LayoutParams) mHandlerLeft.getLayoutParams();

		if (mHandlerLeft.getWidth() + finalX > mHandlerRight.getX()) {
			handleLp.leftMargin = (int) (mHandlerRight.getX() - mHandlerLeft.getWidth());
		} else if (finalX < 0) {
			handleLp.leftMargin = 0;
		} else {
			handleLp.leftMargin = (int) finalX;
		}

		mHandlerLeft.setLayoutParams(handleLp);

		RelativeLayout.LayoutParams sblp = (RelativeLayout.LayoutParams) mSeekBarView.getLayoutParams();
		sblp.leftMargin = handleLp.leftMargin;
		mSeekBarView.setLayoutParams(sblp);

		RelativeLayout.LayoutParams ms = (RelativeLayout.LayoutParams) mHandlerMiddle.getLayoutParams();
		ms.leftMargin = handleLp.leftMargin + mVHandlerLeft.getWidth();
		mHandlerMiddle.setLayoutParams(ms);

		RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) mVLeftShadow.getLayoutParams();
		vlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		vlp.rightMargin = frameListWidth - handleLp.leftMargin;
		mVLeftShadow.setLayoutParams(vlp);
	}

	/**
	 * Clamps finalX to at least the left handle's right edge and at most the strip's end minus a
	 * sixth of this handle's width, then stores it as a right margin. With the strip at x 0,
	 * frameListWidth 1000 and a handle 60 wide, a touch at 990 becomes 990 and gives a rightMargin
	 * of 10.
	 */
	private void moveRightHandle(float finalX) {
		RelativeLayout.LayoutParams handleLp = (RelativeLayout.LayoutParams) mHandlerRight.getLayoutParams();

		if (finalX < mHandlerLeft.getX() + mHandlerLeft.getWidth()) {
			finalX = (int) (mHandlerLeft.getX() + mHandlerLeft.getWidth());
		} else if (finalX + mHandlerRight.getWidth() / 6 > mFrameListView.getX() + frameListWidth) {
			finalX = (int) (mFrameListView.getX() + frameListWidth - mHandlerRight.getWidth() / 6);
		} else {
			finalX = (int) finalX;
		}

		handleLp.rightMargin = frameListWidth - (int) finalX;
		mHandlerRight.setLayoutParams(handleLp);

		RelativeLayout.LayoutParams sblp = (RelativeLayout.LayoutParams) mSeekBarView.getLayoutParams();
		sblp.rightMargin = handleLp.rightMargin;
		mSeekBarView.setLayoutParams(sblp);

		RelativeLayout.LayoutParams ms = (RelativeLayout.LayoutParams) mHandlerMiddle.getLayoutParams();
		ms.rightMargin = handleLp.rightMargin + mVHandlerRight.getWidth();
		mHandlerMiddle.setLayoutParams(ms);

		RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) mVRightShadow.getLayoutParams();
		vlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		vlp.leftMargin = frameListWidth - handleLp.rightMargin;
		mVRightShadow.setLayoutParams(vlp);
	}

	private float clampPercent(float percent) {
		// Keeps handle offsets that reach past the strip from giving negative times or times
		// beyond videoDuration.
		if (percent < 0) {
			return 0;
		} else if (percent > 1) {
			return 1;
		} else {
			return percent;
		}
	}

	private void updateRangeFromHandles() {
		// The start is taken at the middle of the left handle's inner bar; the end is 3.5
		// inner-bar widths past the right handle's x. With the strip at 0, a width of 1000 and an
		// inner bar 10 wide: left x 195 gives (195 + 5) / 1000 = 0.2, right x 765 gives (765 + 30
		// + 5) / 1000 = 0.8.
		final float beginPercent = (mHandlerLeft.getX() + mVHandlerLeft.getWidth() / 2 - mFrameListView.getX()) * 1.0f / frameListWidth;
		final float endPercent = (mHandlerRight.getX() + mVHandlerRight.getWidth() * 3 + mVHandlerRight.getWidth() / 2 - mFrameListView.getX()) * 1.0f / frameListWidth;

		float beginPer = clampPercent(beginPercent);
		float endPer = clampPercent(endPercent);

		Logger.info("begin percent: " + beginPer + " end percent: " + endPer);

		// With a duration of 30000, the 0.2 and 0.8 above become a range of 6000 to 24000.
		rangeStart = (long) (beginPer * videoDuration);
		rangeEnd = (long) (endPer * videoDuration);

		Logger.info("new range: " + rangeStart + "-" + rangeEnd);

		updateRangeText();
	}

	private void updateRangeText() {
		long rangeDuration = rangeEnd - rangeStart;
		// Seconds are the total seconds minus the whole minutes: 75500 ms gives 1 minute and 75 -
		// 60 = 15 seconds, shown as 01:15.
		String duration = String.format(Locale.CHINA,
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(rangeDuration),
				TimeUnit.MILLISECONDS.toSeconds(rangeDuration) - TimeUnit.MINUTES
						.toSeconds(TimeUnit.MILLISECONDS.toMinutes(rangeDuration))
		);

		String durationTips = String.format(this.getString(R.string.video_trim_choose_tips), duration);

		SpannableString session = new SpannableString(durationTips);
		// Colors the first six characters of the formatted tip grey.
		session.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_grey_9)), 0, 6,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mTvRange.setText(session);
	}


	private boolean isRangeValid() {
		boolean ret = false;
		// The length is cut to whole seconds before the checks. 30999 becomes 30000 and passes,
		// since only values above 30000 fail; 9999 becomes 9000 and fails.
		long rangtime = ((rangeEnd - rangeStart) / 1000) * 1000;
		if (rangtime > maxLength) {
			showError(getString(R.string.video_media_select_length_max_error));
		} else if (rangtime < minLength) {
			showError(getString(R.string.video_media_select_length_error));
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * Runs only for a valid range. It shows the progress dialog, runs a FAST-mode trim, and on
	 * success goes on to transcoding while the same dialog stays open.
	 */
	public void trimVideo() {
		Logger.info("trim to file path: " + Config.TRIM_FILE_PATH + " range: " + rangeStart + " - " + rangeEnd);

		if (isRangeValid()) {
			loadingDialog.setMessage(getString(R.string.video_trim_loading));
			loadingDialog.setProgress(0);
			loadingDialog.show();

			PLShortVideoTrimmer.TRIM_MODE trimMode = PLShortVideoTrimmer.TRIM_MODE.FAST;

			videoTrimmer.trim(rangeStart, rangeEnd, trimMode, new PLVideoSaveListener() {
				@Override
				public void onSaveVideoSuccess(final String outputFile) {
					Logger.info("trim success, path: {}", outputFile);
					// Moves to the UI thread before it touches the dialog or starts the
					// transcoder.
					runOnUiThread(() -> {
						loadingDialog.setProgress(0);
						transcodeVideo(outputFile);

					});
				}

				@Override
				public void onSaveVideoFailed(final int errorCode) {
					runOnUiThread(() -> {
						loadingDialog.dismiss();
						// Error code 16 has its own message resource; every other code gets the
						// generic trim error.
						if (errorCode == 16) {
							showError(getString(R.string.video_trim_error_code_16));
						} else {
							showError(getString(R.string.video_trim_error_code_unknown));
						}
						Logger.error("trim video failed, error code: " + errorCode);
					});
				}

				@Override
				public void onSaveVideoCanceled() {
					loadingDialog.dismiss();
				}

				@Override
				public void onProgressUpdate(float percentage) {
					// The fraction is scaled to a percentage, so 0.42 shows as 42.
					loadingDialog.setProgress((int) (percentage * 100));
				}
			});
		}
	}

	private void transcodeVideo(String filePath) {
		transcoder = new PLShortVideoTranscoder(this, filePath, Config.TRANSCODE_FILE_PATH);

		// Width and height come from the source file through frameProvider, not from the trimmed
		// output.
		int videoWidth = frameProvider.getVideoWidth();
		int videoHeight = frameProvider.getVideoHeight();
		Logger.info("videoWidth:{} ,videoHeight :{}", videoWidth, videoHeight);

		int transcodingWidth = videoWidth;
		int transcodingHeight = videoHeight;
		// This local maxLength is a 960-pixel cap, unrelated to the millisecond field with the
		// same name.
		float maxLength = 960f;
		// The longer side is scaled down to 960 and the other side keeps the aspect ratio:
		// 1920x1080 becomes 960x540 and 720x1280 becomes 540x960. Videos within 960 on both sides
		// keep their size.
		if (videoHeight > maxLength || videoWidth > maxLength) {
			if (videoHeight > videoWidth) {
				transcodingHeight = (int) maxLength;
				float scale = maxLength / videoHeight;
				transcodingWidth = (int) (videoWidth * scale);
			} else {
				transcodingWidth = (int) maxLength;
				float scale = maxLength / videoWidth;
				transcodingHeight = (int) (videoHeight * scale);
			}
		}

		loadingDialog.setProgress(0);
		loadingDialog.setMessage(getString(R.string.video_transcode_loading));

		// Target bitrate of 1,600,000.
		int bitrate = 1600 * 1000;
		Logger.info("transcodingWidth:{} ,transcodingHeight :{}", transcodingWidth, transcodingHeight);
		transcoder.transcode(transcodingWidth, transcodingHeight,
				bitrate, 0, false, new PLVideoSaveListener() {
					@Override
					public void onSaveVideoSuccess(final String outputFile) {
						Logger.info("transcode success, path: {}", outputFile);
						runOnUiThread(() -> {
							loadingDialog.dismiss();

							// The clip length sent on is rangeEnd - rangeStart, which can differ
							// from the whole-second value that isRangeValid checked.
							StationRouter.VideoStations
									.createVideoDescriptionStation()
									.setProductModel(product)
									.setVideoPath(outputFile)
									.setVideoDuration(rangeEnd - rangeStart)
									.start(VideoTrimActivity.this);

							// The search, product web and media screens are finished through
							// AppManagerDelegate together with this one, so none of them stay
							// behind the description screen.
							AppManagerDelegate.getInstance().finishActivity(SearchProductActivity.class);
							AppManagerDelegate.getInstance().finishActivity(ProductWebActivity.class);
							AppManagerDelegate.getInstance().finishActivity(VideoMediaActivity.class);

							finish();

						});
					}

					@Override
					public void onSaveVideoFailed(final int errorCode) {
						Logger.info("transcode failed: {}", errorCode);
						runOnUiThread(() -> {
							loadingDialog.dismiss();

							// Codes 13, 14 and 15 each have their own message resource; any other
							// code gets the generic transcode error.
							switch (errorCode) {
								case 13:
									showError(getString(R.string.video_trim_error_code_ERROR_NO_VIDEO_TRACK));
									break;
								case 14:
									showError(getString(R.string.video_trim_error_code_ERROR_SRC_DST_SAME_FILE_PATH));
									break;
								case 15:
									showError(getString(R.string.video_trim_error_code_ERROR_LOW_MEMORY));
									break;
								default:
									showError(getString(R.string.video_trim_error_code_transcode_unknown));
									break;
							}
						});
					}

					@Override
					public void onSaveVideoCanceled() {
						loadingDialog.dismiss();
					}

					@Override
					public void onProgressUpdate(float percentage) {
						loadingDialog.setProgress((int) (percentage * 100));
					}
				});
	}

	/**
	 * 错误提示
	 */
	public void showError(String content) {
		// Shows the text as an error snack bar anchored to the coordinator layout.
		TSnackBarUtils.showError(mCoordinatorLayout, content);
	}

}
