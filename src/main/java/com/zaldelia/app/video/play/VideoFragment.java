/*
 * Shows one video page with its author, like, comment, follow, share and product panels, and
 * drives playback on a player view borrowed from a VideoPlayer. A model arrives through
 * setVideoModel, the fragment arguments or a presenter callback. startPlayback then attaches the
 * player view and checks the network. On Wi-Fi or in muted mode it posts loadingRunnable and
 * playRunnable, which set the path and register this fragment as the player listener. onPrepared
 * and onVideoFrameAvailable then reveal the video and advance the progress bar. The shared flags
 * isFront, prepared, loading, pausedByUser, dialogVisible and sheetVisible decide whether
 * onResume, setFrontState and taps may start, pause or reload playback.
 */
package com.zaldelia.app.video.play;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.account.forbid.AccountSyncHelper;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.home.main.PageSelectionListener;
import com.zaldelia.app.home.main.ScrollListener;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.report.ReportDialogHelper;
import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareController;
import com.zaldelia.app.share.ShareDefaults;
import com.zaldelia.app.share.ShareInfo;
import com.zaldelia.app.ui.components.refresh.NavigationBarHelper;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.utils.extras.NetworkUtil;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.zaldelia.app.video.PriceFormatter;
import com.zaldelia.app.video.comment.CommentListDialogFragment;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.shizhefei.eventbus.EventBus;
import com.xiaoenai.library.log.core.Logger;

import java.util.Random;

/**
 * Acts as a pager page, a share content source, a comment-list dismiss listener, the presenter's
 * view and the player's error, info, prepared and frame listener, so most public methods are
 * callbacks from those parties.
 */
@Instrumented
public class VideoFragment extends Fragment implements View.OnClickListener,
    View.OnTouchListener,
    PageSelectionListener,
    ScrollListener,
    ShareContentProvider,
    CommentListDialogFragment.OnCommentListDismissListener,
    VideoContract.View,
    PLMediaPlayer.OnErrorListener,
    PLMediaPlayer.OnInfoListener,
    PLMediaPlayer.OnPreparedListener,
    PLMediaPlayer.OnVideoFrameListener {

  /**
   * Created in initPresenter during the first onCreateView and unsubscribed in onDestroy; results
   * come back through the VideoContract.View methods below.
   */
  private VideoContract.Presenter  presenter;

  /**
   * Source of the player view and the muted flag; set by the host through setPlayerProvider, or
   * created as a DefaultVideoPlayer when the page is opened with arguments.
   */
  private VideoPlayer      playerProvider;
  /**
   * Null until startPlayback obtains it and again after removeVideoView hands it away, which is
   * why most handlers check it first.
   */
  private PLVideoTextureView videoView;
  private VideoDetailModel videoModel;
  private int    index;
  /**
   * Read from the "key_user_token" argument; when it equals the current account's token,
   * refreshViews swaps the share button for the more button.
   */
  private String refererUserToken;
  private Random random;
  /**
   * Left and top margins in pixels for the next like animation, written by onTouch on ACTION_UP or
   * centred by the like button.
   */
  private int[]  lastTouchPosition;

  /**
   * Frame timestamp of the last progress update; the progress bar moves only when a frame is more
   * than 1000 past it or earlier than it.
   */
  private long lastProgressTime;
  /**
   * Player duration taken in onPrepared and used as the divisor for the progress ratio.
   */
  private long duration;
  /**
   * Frames seen since the last prepare; the cover is hidden only once this passes 3.
   */
  private int frameCount;

  /**
   * Time of the previous tap on the gesture view, used to tell a double tap from a single tap.
   */
  private long lastClickTime;

  /**
   * True while this page is the selected one; set by setFrontState, and forced to true when the
   * page opens from arguments or when detail is loaded.
   */
  private boolean isFront;
  /**
   * Set when setVideoModel receives a different model, so onResume rebinds the views once and then
   * clears it.
   */
  private boolean refreshOnResume;
  /**
   * True from onPrepared until setVideoModel swaps the model or setFrontState finds the view gone;
   * while true, startPlayback does nothing.
   */
  private boolean prepared;
  /**
   * True from the moment playRunnable sets the path until onPrepared, so setFrontState does not
   * start a second load meanwhile.
   */
  private boolean loading;
  /**
   * Set only by togglePlayback when the user pauses; it blocks automatic resume in onResume and
   * setFrontState and is cleared when the page leaves the front.
   */
  private boolean pausedByUser;
  /**
   * Both flags block automatic start in onResume; dialogVisible follows
   * onContentShown/onContentHidden and sheetVisible follows
   * onUserDetailSelected/onContentSelected.
   */
  private boolean dialogVisible;
  private boolean sheetVisible;

  private ViewGroup           rootView;
  private View                functionBar;
  private VideoProgressView   progressView;
  private ViewGroup           videoContainer;
  private ImageView           coverView;
  private View                playButton;
  private ProgressBar         loadingView;
  private ImageView           avatarView;
  private FollowButtonView    followButton;
  private TextView            likeView;
  private TextView            commentView;
  private ImageView           productImageView;
  private View                priceView;
  private TextView            couponPriceView;
  private TextView            priceTextView;
  private TextView            secondaryPriceView;
  private TextView            nameView;
  private TextView            discountView;
  private TextView            descriptionView;
  private TextView            paidCountView;
  private TextView            commissionView;
  private View                expressView;
  private View                shareButton;
  private View                moreButton;
  private View                backButton;
  private View                unauditedView;
  private TextView            unauditedReasonView;
  private View                notExistView;

  /**
   * Main-looper handler used for all delayed UI work; removeCallbacksAndMessages(null) on it drops
   * every pending runnable at once, including the loading, play and tap ones.
   */
  private Handler  mainHandler;
  /**
   * Posted with a 600 ms delay so a fast prepare never flashes the spinner; onPrepared removes it
   * before it can run.
   */
  private Runnable loadingRunnable = () -> {
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
  };
  /**
   * Loads the video only when both storage permissions are granted, otherwise cancels everything
   * pending on the handler; stopPlayback first resets the player so setVideoPath starts clean, and
   * the four listeners are attached in both branches.
   */
  private Runnable playRunnable    = () -> {
    if (videoView != null && videoModel.getResource() != null) {
      if (hasStoragePermission()) {
        if (videoModel.getResource() != null) {
          loading = true;
          videoView.stopPlayback();
          videoView.setVideoPath(videoModel.getResource().getUrl());
        }
      } else {
        if (mainHandler != null) {
          mainHandler.removeCallbacksAndMessages(null);
        }
      }
      videoView.setOnVideoFrameListener(this);
      videoView.setOnPreparedListener(this);
      videoView.setOnInfoListener(this);
      videoView.setOnErrorListener(this);
    }
  };
  /**
   * Delayed 310 ms by a single tap so that a second tap within 300 ms can remove it and turn the
   * gesture into a like.
   */
  private Runnable playClickRunnable = this::togglePlayback;

  /**
   * Created lazily the first time the report entry is chosen in the share sheet.
   */
  private ReportDialogHelper reportDialog;

  public void setPlayerProvider(VideoPlayer playerProvider) {
    this.playerProvider = playerProvider;
  }

  /**
   * Resets playback state only when the model differs by equals, so rebinding the same video keeps
   * a prepared player. View binding is deferred to the next onResume through refreshOnResume.
   */
  public void setVideoModel(int index, VideoDetailModel videoModel) {
    if (this.videoModel == null || !this.videoModel.equals(videoModel)) {
      this.index = index;
      this.videoModel = videoModel;
      this.refreshOnResume = true;
      this.prepared = false;
      this.loading = false;
      this.pausedByUser = false;
    }
  }

  public int getIndex() {
    return index;
  }

  public VideoDetailModel getVideoModel() {
    return videoModel;
  }

  /**
   * Applies a follow change for this video's author only while the fragment is added and resumed.
   * A follow hides the button after 1 s, and the delayed check re-reads the token in case the page
   * has been given another video. An unfollow shows it at once. If mainHandler is null, only the
   * model changes and the button is left as is.
   */
  public void updateFollowState(String userToken, boolean add) {
    if (videoModel != null && userToken != null && userToken.equals(videoModel.getUserToken())) {
      if (isAdded() && isResumed()) {
        videoModel.setFollowState(add);
        if (mainHandler != null) {
          mainHandler.removeCallbacksAndMessages(null);
          if (add) {
            mainHandler.postDelayed(() -> {
              if (isAdded() && userToken.equals(videoModel.getUserToken())) {
                followButton.setVisibility(View.GONE);
              }
            }, 1000);
          } else {
            followButton.setVisibility(View.VISIBLE);
          }
          followButton.setFollowed(add);
        }
      }
    }
  }

  /**
   * Pauses only a playing view and leaves pausedByUser untouched, so onResume can start the video
   * again later.
   */
  public void pausePlayback() {
    if (videoView != null) {
      Logger.debug("pause video index {} playing -> {}", index, videoView.isPlaying());
    }
    if (videoView != null && videoView.isPlaying()) {
      videoView.pause();
      playButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The inflated root is kept across view re-creation, so initialisation and argument handling run
   * only once per fragment. A parcelable model plays at once as the front page with its own
   * DefaultVideoPlayer. A video id instead asks the presenter for detail and shows the spinner
   * until showVideoDetail. The view is returned either way.
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = (ViewGroup) inflater.inflate(R.layout.fragment_video, container, false);
      initFields();
      initViews();
      initPresenter();
      if (getArguments() != null) {
        if (getArguments().getParcelable("key_video_model") != null) {
          videoModel = getArguments().getParcelable("key_video_model");
          if (videoModel != null) {
            isFront = true;
            playerProvider = new DefaultVideoPlayer(getContext());
            // The player view fills its parent; -1 is MATCH_PARENT for both dimensions.
            playerProvider.obtainPlayerView()
                .setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            refreshViews();
            startPlayback();
          }
        } else if (getArguments().getInt("key_video_id", -1) != -1) {
          playerProvider = new DefaultVideoPlayer(getContext());
          playerProvider.obtainPlayerView()
              .setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
          presenter.loadVideoDetail(getArguments().getInt("key_video_id"));
          functionBar.setVisibility(View.GONE);
          loadingView.setVisibility(View.VISIBLE);
        }
        refererUserToken = getArguments().getString("key_user_token");
      }
    }

    // Registered on every view creation and paired with the unregister in onDestroyView, so
    // re-created views do not stack listeners.
    EventBus.register(followListener);
    return rootView;
  }

  /**
   * Rebinding is posted rather than run inline, and the isAdded check is repeated because the
   * fragment may be detached before the post runs. Playback resumes only for a prepared front page
   * that the user did not pause and that has no dialog or sheet over it.
   */
  @Override
  public void onResume() {
    VdsAgent.onFragmentResume(this);
    super.onResume();
    if (refreshOnResume && videoModel != null && isAdded()) {
      mainHandler.post(() -> {
        if (isAdded()) {
          refreshViews();
        }
      });
      refreshOnResume = false;
    }
    if (videoView != null && prepared && !pausedByUser && isFront && !dialogVisible
        && !sheetVisible) {
      mainHandler.post(() -> {
        videoView.start();
        playButton.setVisibility(View.GONE);
        coverView.setVisibility(View.GONE);
      });
    }
  }

  @Override
  public void onPause() {
    VdsAgent.onFragmentPause(this);
    super.onPause();
    // Pauses without marking it as a user pause, so the next onResume restarts playback.
    pausePlayback();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Brings the cover back so a stopped page shows its still image; the frame callback hides it
    // again once frames arrive.
    coverView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register call in onCreateView.
    EventBus.unregister(followListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the subscribe in initPresenter.
    presenter.unsubscribe();
  }

  /**
   * Must run before initViews and any use of mainHandler, since later methods post to it without
   * null checks.
   */
  private void initFields() {
    lastTouchPosition = new int[]{0, 0};
    random = new Random();
    mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * Looks up every child of the root and wires clicks to onClick. The gesture view gets both a
   * touch and a click listener; onTouch returns false, so the click still fires after the touch
   * position is stored.
   */
  private void initViews() {
    videoContainer = (ViewGroup) rootView.findViewById(R.id.fl_video);
    functionBar = rootView.findViewById(R.id.rl_function);
    progressView = (VideoProgressView) rootView.findViewById(R.id.v_progress);
    View gestureView = rootView.findViewById(R.id.v_gesture);

    coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
    playButton = rootView.findViewById(R.id.btn_play);
    loadingView = (ProgressBar) rootView.findViewById(R.id.v_loading);
    avatarView = (ImageView) rootView.findViewById(R.id.iv_avatar);
    followButton = (FollowButtonView) rootView.findViewById(R.id.btn_follow);
    likeView = (TextView) rootView.findViewById(R.id.btn_like);
    commentView = (TextView) rootView.findViewById(R.id.btn_comment);
    shareButton = rootView.findViewById(R.id.btn_share);
    productImageView = (ImageView) rootView.findViewById(R.id.iv_product);
    priceView = rootView.findViewById(R.id.v_price);
    couponPriceView = (TextView) rootView.findViewById(R.id.v_coupon_price);
    priceTextView = (TextView) rootView.findViewById(R.id.tv_price);
    secondaryPriceView = (TextView) rootView.findViewById(R.id.tv_price2);
    nameView = (TextView) rootView.findViewById(R.id.tv_name);
    discountView = (TextView) rootView.findViewById(R.id.tv_discount);
    descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
    paidCountView = (TextView) rootView.findViewById(R.id.tv_paid_count);
    commissionView = (TextView) rootView.findViewById(R.id.tv_commission);
    expressView = rootView.findViewById(R.id.v_express);
    moreButton = rootView.findViewById(R.id.btn_more);
    backButton = rootView.findViewById(R.id.btn_back);
    notExistView = rootView.findViewById(R.id.tv_not_exist);
    unauditedView = rootView.findViewById(R.id.v_unaudited);
    unauditedReasonView = (TextView) rootView.findViewById(R.id.tv_unaudited_reason);

    gestureView.setOnTouchListener(this);
    gestureView.setOnClickListener(this);
    avatarView.setOnClickListener(this);
    followButton.setOnClickListener(this);
    likeView.setOnClickListener(this);
    commentView.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    productImageView.setOnClickListener(this);
    priceView.setOnClickListener(this);
    discountView.setOnClickListener(this);
    expressView.setOnClickListener(this);
    moreButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    unauditedView.setOnClickListener(this);

    if (getArguments() != null && getArguments().getBoolean("key_show_back_btn")) {
      backButton.setVisibility(View.VISIBLE);
    }

    // One comment dialog is kept per root view and reused across clicks.
    commentDialog = new CommentListDialogFragment();
    commentDialog.setDismissListener(this);
  }

  /**
   * Sizes the video container and cover from the video's resolution, then binds every text, image
   * and visibility from videoModel. It dereferences videoModel after the size step, so it needs a
   * model set. Width and height start as -1 and -2, which are MATCH_PARENT and WRAP_CONTENT, and
   * stay that way when the resource has no positive size.
   */
  private void refreshViews() {
    int width = -1;
    int height = -2;
    if (videoModel != null && videoModel.getResource() != null &&
        videoModel.getResource().getWidth() > 0 &&
        videoModel.getResource().getHeight() > 0) {
      // Before layout the root reports 0, so screen size is used, with the navigation bar taken
      // off the height.
      int containerWidth = rootView.getWidth();
      if (containerWidth == 0) {
        containerWidth = DensityUtils.getScreenWidth(getContext());
      }
      int containerHeight = rootView.getHeight();
      if (containerHeight == 0) {
        containerHeight = DensityUtils.getScreenHeight(getContext());
        containerHeight -= NavigationBarHelper.getNavigationBarHeight(getContext());
      }

      int w = videoModel.getResource().getWidth();
      int h = videoModel.getResource().getHeight();
      // Example: a 1080x2160 container and a 720x1280 video give 3840 > 3600, so the video counts
      // as tall. Since 2160*720 = 1555200 > 1280*1080 = 1382400, it fills the height: width
      // 2160*720/1280 = 1215 and height 2160, about 135 px cropped. A 720x1200 video gives 3600,
      // which is not greater, so it takes the full width 1080 and height 1800.
      if (h * 3 > w * 5) { // 视频宽高比小于3:5
        if (containerHeight * w > h * containerWidth) {
          width = containerHeight * w / h;
          height = containerHeight;
          // too much would be cut off at the sides: fall back to full width, wrapped height
          if (width - containerWidth >= 400) {
            height = -2;
            width = -1;
          }
        } else {
          width = containerWidth;
          height = containerWidth * h / w;
        }
      } else {
        width = containerWidth;
        height = containerWidth * h / w;
      }
    }

    // The container's params are updated in place when present, and a centred
    // FrameLayout.LayoutParams is created only when none exist yet.
    ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
    if (layoutParams == null) {
      layoutParams =
          new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
    } else {
      layoutParams.width = width;
      layoutParams.height = height;
    }
    videoContainer.setLayoutParams(layoutParams);

    // The cover follows the container's width; its height is set, at 1000 dp, only when new params
    // are created.
    layoutParams = coverView.getLayoutParams();
    if (layoutParams == null) {
      layoutParams = new FrameLayout.LayoutParams(
          width, DensityUtils.dp2px(getContext(), 1000), Gravity.CENTER);
    } else {
      layoutParams.width = width;
    }
    coverView.setLayoutParams(layoutParams);

    MultimediaModel cover = videoModel.getCover();
    if (cover != null) {
      DisplayOptions.Builder builder = DisplayOptions.builder(coverView)
          .setPlaceholder(R.drawable.bg_dark)
          .setFailureImage(R.drawable.bg_dark);
      Logger.debug("video width -> {} height -> {}", videoModel.getResource().getWidth(),
          videoModel.getResource().getHeight());
      Logger.debug("cover width -> {} height -> {}", videoModel.getCover().getWidth(),
          videoModel.getCover().getHeight());
      builder.setQuality(2);
      DisplayOptions options = builder.setSource(cover.getUrl()).build();
      ImageLoader.getInstance().display(options);
    }

    MultimediaModel avatar = videoModel.getAvatar();
    if (avatar != null) {
      DisplayOptions options = DisplayOptions.builder(avatarView)
          .setPlaceholder(R.drawable.holder_def_avatar)
          .setFailureImage(R.drawable.holder_def_avatar)
          .setQuality(6)
          .setSource(avatar.getUrl())
          .build();
      ImageLoader.getInstance().display(options);
    }

    MultimediaModel productCover = videoModel.getProductCover();
    if (productCover != null) {
      DisplayOptions options = DisplayOptions.builder(productImageView)
          .setPlaceholder(R.drawable.holder_def_img)
          .setFailureImage(R.drawable.holder_def_img)
          .setQuality(6)
          .setSource(productCover.getUrl())
          .build();
      ImageLoader.getInstance().display(options);
    }

    // An empty or "0" count shows the label text instead of a number; the comment count below
    // follows the same rule.
    if (TextUtils.isEmpty(videoModel.getLikeCount()) ||
        videoModel.getLikeCount().equals("0")) {
      likeView.setText(R.string.video_detail_like);
    } else {
      likeView.setText(videoModel.getLikeCount());
    }
    likeView.setSelected(videoModel.isLikeState());

    if (TextUtils.isEmpty(videoModel.getCommentCount()) ||
        videoModel.getCommentCount().equals("0")) {
      commentView.setText(R.string.video_detail_comment);
    } else {
      commentView.setText(videoModel.getCommentCount());
    }

    // The follow button shows only on other users' videos that are not followed yet; the owner's
    // own videos never show it.
    if (videoModel.getUserToken() != null &&
        !videoModel.getUserToken().equals(AccountManager.getAccount().getUserToken())) {
      followButton.setVisibility(View.VISIBLE);
      if (videoModel.isFollowState()) {
        followButton.setVisibility(View.GONE);
      } else {
        followButton.setFollowed(false);
      }
    } else {
      followButton.setVisibility(View.GONE);
    }

    // The price background must be a LevelListDrawable, and getFrom() selects its level.
    LevelListDrawable background = (LevelListDrawable) priceView.getBackground();
    background.setLevel(videoModel.getFrom());
    priceView.setBackgroundDrawable(background);

    // When there is no coupon title, the formatted price moves to the secondary view and both
    // coupon-price views are hidden; otherwise the secondary view is hidden.
    if (getContext() != null) {
      if (videoModel.getCouponInfo() == null
          || TextUtils.isEmpty(videoModel.getCouponInfo().getTitle())) {
        couponPriceView.setVisibility(View.GONE);
        priceTextView.setVisibility(View.GONE);
        secondaryPriceView.setText(getString(R.string.video_detail_product_price2,
            PriceFormatter.formatPrice(videoModel.getProductPrice())));
        secondaryPriceView.setVisibility(View.VISIBLE);
      } else {
        couponPriceView.setVisibility(View.VISIBLE);
        priceTextView.setVisibility(View.VISIBLE);
        priceTextView.setText(getString(R.string.video_detail_product_price2,
            PriceFormatter.formatPrice(videoModel.getProductPrice())));
        secondaryPriceView.setVisibility(View.GONE);
      }
    }

    nameView.setText(videoModel.getUsername());
    discountView.setVisibility(
        (videoModel.getCouponInfo() == null
            || TextUtils.isEmpty(videoModel.getCouponInfo().getTitle())) ? View.GONE
            : View.VISIBLE);
    discountView.setText(
        videoModel.getCouponInfo() != null ? videoModel.getCouponInfo().getTitle() : null);
    descriptionView.setText(videoModel.getVideoTitle());
    paidCountView.setText(
        getString(R.string.video_detail_sell_count2, videoModel.getProductSellCount()));

    // Commission is shown only on the account's own video and only when the commission text is
    // non-empty.
    commissionView.setVisibility(
        videoModel.getUserToken() != null &&
            videoModel.getUserToken().equals(AccountManager.getAccount().getUserToken()) &&
            !TextUtils.isEmpty(videoModel.getCommission()) ? View.VISIBLE : View.GONE);
    commissionView
        .setText(getString(R.string.video_detail_commission2, videoModel.getCommission()));

    expressView.setVisibility(videoModel.getCoverLabelType() == 1 ? View.VISIBLE : View.GONE);

    // Because && binds tighter than ||, the page counts as the owner's when either the referring
    // token or the video's author token matches the account.
    if (refererUserToken != null &&
        refererUserToken.equals(AccountManager.getAccount().getUserToken()) ||
        videoModel.getUserToken() != null &&
            videoModel.getUserToken()
                .equals(AccountManager.getAccount().getUserToken())) {
      shareButton.setVisibility(View.INVISIBLE);
      moreButton.setVisibility(View.VISIBLE);
    } else {
      shareButton.setVisibility(View.VISIBLE);
      moreButton.setVisibility(View.GONE);
    }
    // Only for a logged-in owner: state 2 shows the unaudited overlay with its reason and keeps
    // the back button when the argument asks for it. Any other state hides both the overlay and
    // the back button.
    if (!AccountManager.isVisitor()
        && videoModel.getUserToken() != null
        && videoModel.getUserToken().equals(AccountManager.getAccount().getUserToken())) {
      if (videoModel.getVideoState() == 2) {
        unauditedView.setVisibility(View.VISIBLE);
        unauditedReasonView.setText(getString(R.string.video_detail_unaudited_reason, videoModel.getFailReason()));
        if (getArguments() != null && getArguments().getBoolean("key_show_back_btn")) {
          backButton.setVisibility(View.VISIBLE);
        }
      } else {
        unauditedView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Also unmutes the player provider when the network type is "wifi", so this check has a side
   * effect on every call.
   */
  public boolean isWifi() {
    boolean wifi = NetworkUtil.getNetworkType(getContext()).equals("wifi");
    if (wifi) {
      playerProvider.setMuted(false);
    }
    return wifi;
  }

  /**
   * Any network type other than "unknow" counts as available.
   */
  public boolean isNetworkAvailable() {
    return !NetworkUtil.getNetworkType(getContext()).equals("unknow");
  }

  /**
   * Both read and write storage must be granted; playRunnable and the play paths check this before
   * loading.
   */
  private boolean hasStoragePermission() {
    return ContextCompat.checkSelfPermission(getContext(),
        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(getContext(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Requests both storage permissions together under request code 20.
   */
  private void requestStoragePermission() {
    ActivityCompat.requestPermissions(getActivity(),
        new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 20);
  }

  /**
   * Does nothing for a prepared page or when no player provider is set. After 100 ms it attaches
   * the player view if the container is empty. It then shows an error when offline, autoplays on
   * Wi-Fi or when muted, and otherwise shows the play button so mobile data is used only after a
   * tap.
   */
  public void startPlayback() {
    if (playerProvider != null && !prepared) {
      videoView = playerProvider.obtainPlayerView();
      mainHandler.postDelayed(() -> {
        if (videoView != null) {
          if (videoContainer.getChildCount() == 0) {
            videoContainer.addView(videoView);
            videoView.stopPlayback();
          }
          if (!isNetworkAvailable()) {
            if (isAdded()) {
              showError(getString(R.string.unknown_error));
            }
          } else if (isWifi() || playerProvider.isMuted()) {
            mainHandler.postDelayed(loadingRunnable, 600);
            mainHandler.post(playRunnable);
          } else {
            playButton.setVisibility(View.VISIBLE);
          }
        }
      }, 100);
    }
  }

  /**
   * Called as pages change. The front page resumes a prepared video unless the user paused it,
   * restarts from scratch if its view was taken away, or starts loading when nothing is loading. A
   * page leaving the front clears the user pause and rewinds a playing video to 0 before pausing
   * it.
   */
  public void setFrontState(boolean isFront) {
    this.isFront = isFront;
    Logger.debug("fragment -> {}, index -> {}", this, getIndex());
    Logger.debug(" is front -> {}, is prepared -> {}, video view available -> {}",
        isFront, prepared, videoView != null);
    if (this.isFront) {
      if (prepared) {
        if (videoView != null && !videoView.isPlaying() && !pausedByUser) {
          playButton.setVisibility(View.GONE);
          videoView.start();
        } else if (videoView == null) {
          prepared = false;
          startPlayback();
        }
      } else if (!loading) {
        startPlayback();
      }
    } else {
      pausedByUser = false;
      if (videoView != null && videoView.isPlaying()) {
        videoView.seekTo(0);
        videoView.pause();
      } else if (!loading) {
        startPlayback();
      }
    }
  }

  /**
   * Stops and detaches the player view so the caller can hand it to another page, and restores
   * this page's cover and idle UI. prepared is left as is, which setFrontState later detects
   * through the null view. The method returns null when there was no view.
   */
  public PLVideoTextureView removeVideoView() {
    Logger
        .debug("Removing video view from {} index {} video view available {}", this, getIndex(),
            videoView != null);
    PLVideoTextureView videoView = null;
    if (this.videoView != null) {
      videoView = this.videoView;
      videoView.stopPlayback();
      videoView.setDisplayOrientation(0);
      videoContainer.removeView(videoView);
      coverView.setVisibility(View.VISIBLE);
      this.videoView = null;
      playButton.setVisibility(View.GONE);
      progressView.setProgress(0);
      loadingView.setVisibility(View.GONE);
    }
    return videoView;
  }

  /**
   * Shares only when the configured video share URL is non-empty. The query carries the author
   * token and video id, plus u with the sharer's token when logged in; for example, t=abc, v=42
   * and u=xyz. Owners get the platform set with delete, everyone else the set with report.
   */
  private void share() {
    String videoShareUrl = CommonHelper.getConfigModel().getVideoShareUrl();
    Logger.debug("VideoShareUrl :{}", videoShareUrl);
    if (!TextUtils.isEmpty(videoShareUrl)) {
      ShareInfo info = new ShareInfo();
      info.setTitle(getString(R.string.share_video_title_short, videoModel.getUsername()));
      info.setText(videoModel.getVideoTitle());
      String url = String.format("?t=%s&v=%d", videoModel.getUserToken(), videoModel.getId());
      if (AccountManager.isAccountLogin()) {
        url = String.format("?t=%s&v=%d&u=%s", videoModel.getUserToken(), videoModel.getId(),
            AccountManager.getAccount().getUserToken());
      }
      info.setUrl(videoShareUrl + url);
      info.setImageUrl(videoModel.getCover().getUrl());
      info.setLogo(videoModel.getCover().getUrl());
      info.setColumnCount(4);
      if (!AccountManager.isVisitor() &&
          AccountManager.getAccount().getUserToken().equals(videoModel.getUserToken())) {
        info.setPlatforms(ShareDefaults.DEFAULT_WITH_DELETE);
      } else {
        info.setPlatforms(ShareDefaults.DEFAULT_WITH_REPORT);
      }
      ShareController controller = new ShareController(getActivity(), info, this);
      controller.showDefaultDialog();
    }
  }

  /**
   * Offers a single delete entry; its click reaches onDeleteMenuClick with index 0.
   */
  private void showDeleteDialog() {
    String[] actions = {getString(R.string.video_detail_delete)};
    new AlertDialog.Builder(getContext())
        .setItems(actions, new DeleteMenuClickListener(this))
        .create().show();
  }

  /**
   * Index 0 is the only entry built by showDeleteDialog, so other indexes are ignored.
   */
  void onDeleteMenuClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        showConfirmDeleteDialog();
        break;
    }
  }

  private void showConfirmDeleteDialog() {
    new AlertDialog.Builder(getContext())
        .setTitle(R.string.video_detail_delete_title)
        .setPositiveButton(R.string.ensure, new DeleteConfirmListener(this))
        .setNegativeButton(R.string.cancel, ConfirmCancelListener.instance)
        .create().show();
  }

  /**
   * The presenter performs the deletion and reports back through showVideoDeleted.
   */
  void onConfirmDeleteClick(DialogInterface dialog, int which) {
    presenter.deleteVideo(videoModel.getId());
    dialog.dismiss();
  }

  static void onCancelDialogClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * Asks before playing over mobile data; the positive button leads to onMobileNetworkConfirm.
   */
  private void showMobileNetworkDialog() {
    new AlertDialog.Builder(getContext())
        .setTitle(R.string.video_detail_mobile_network_title)
        .setPositiveButton(R.string.video_detail_mobile_network_positive,
            new MobileNetworkConfirmListener(this))
        .setNegativeButton(R.string.video_detail_mobile_network_negative,
            CancelDialogListener.instance)
        .create().show();
  }

  /**
   * Marking the provider muted makes every later isWifi() || isMuted() check pass, so this and
   * following pages play without asking again. Without storage permission it only requests it and
   * does not load.
   */
  void onMobileNetworkConfirm(DialogInterface dialog, int which) {
    playerProvider.setMuted(true);
    if (hasStoragePermission()) {
      mainHandler.post(loadingRunnable);
      mainHandler.post(playRunnable);
    } else {
      requestStoragePermission();
    }
    dialog.dismiss();
  }

  static void onMobileNetworkCancel(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

  /**
   * Adds a 120 dp heart at lastTouchPosition, tilted randomly by plus or minus 15 degrees. Over
   * 1000 ms across ten keyframes it holds fully opaque for the first half, then fades, rises by
   * its own width and grows to 1.5x; the end listener removes it from the root.
   */
  private void showLikeAnimation() {
    Logger.debug("last click up ({}, {})", lastTouchPosition[0], lastTouchPosition[1]);
    final View view = new View(getContext());
    int width = DensityUtils.dp2px(getContext(), 120);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
    params.leftMargin = lastTouchPosition[0];
    params.topMargin = lastTouchPosition[1];
    view.setLayoutParams(params);
    Drawable drawable = getResources().getDrawable(R.mipmap.ic_video_like);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    view.setBackgroundDrawable(drawable);

    rootView.addView(view);
    view.setRotation(random.nextBoolean() ? 15 : -15);
    PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha",
        1, 1, 1, 1, 1, 0.8f, 0.6f, 0.4f, 0.2f, 0);
    PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("translationY",
        0, 0, 0, 0, 0, -width * 0.2f, -width * 0.4f, -width * 0.6f, -width * 0.8f, -width);
    PropertyValuesHolder holder3 =
        PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.5f, 1f, 1f, 1f, 1.1f, 1.2f, 1.3f, 1.4f,
            1.5f);
    PropertyValuesHolder holder4 =
        PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.5f, 1f, 1f, 1f, 1.1f, 1.2f, 1.3f, 1.4f,
            1.5f);
    ObjectAnimator animator = ObjectAnimator
        .ofPropertyValuesHolder(view, holder1, holder2, holder3, holder4)
        .setDuration(1000);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        rootView.removeView(view);
      }
    });
    animator.start();
  }

  /**
   * Returns false so the touch is not consumed and onClick still runs for the same tap.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (v.getId() == R.id.v_gesture) {
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_UP:
          // remember where the like animation of a double tap should appear
          int width = DensityUtils.dp2px(getContext(), 120);
          // Offsets are half the icon width left and a full width up, so the 120 dp heart is
          // centred horizontally with its bottom at the finger.
          lastTouchPosition[0] = (int) event.getX() - (width >> 1);
          lastTouchPosition[1] = (int) event.getY() - (width);
          break;
      }
    }
    return false;
  }

  @Override
  @Instrumented
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
    switch (v.getId()) {
      case R.id.btn_back:
      case R.id.v_unaudited:
        getActivity().finish();
        break;
      // The comment list opens only when showForbidTipDialog returns false. The video is set again
      // only when its id differs, so reopening for the same video reuses the dialog's state.
      case R.id.btn_comment:
        if (!AccountSyncHelper.showForbidTipDialog(getActivity())) {
          if (commentDialog.getVideo() == null ||
              commentDialog.getVideo().getId() != videoModel.getId()) {
            commentDialog.setVideo(videoModel);
          }
          CommentListDialogFragment dialog = commentDialog;
          FragmentManager fragmentManager = getChildFragmentManager();
          String tag = commentDialog.getClass().getSimpleName();
          if (!(dialog instanceof DialogFragment)) {
            dialog.show(fragmentManager, tag);
          } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, tag);
          }
        }
        break;
      // Visitors are sent to login. Otherwise the follow request and the animation start together,
      // and the button hides after 1100 ms so the animation can finish first; an already-followed
      // author is ignored.
      case R.id.btn_follow:
        if (AccountManager.isVisitor()) {
          openLoginOrToast(getString(R.string.login_first_tip, getString(R.string.follow)));
        } else {
          if (videoModel != null && !videoModel.isFollowState()) {
            presenter.setFollowed(videoModel.getUserToken(), true);
            followButton.playFollowAnimation();
            mainHandler.postDelayed(() -> followButton.setVisibility(View.GONE), 1100);
          }
        }
        break;
      // Sends the toggled like state. Only a new like plays the animation, centred on the root
      // using a 60 dp size.
      case R.id.btn_like:
        if (AccountManager.isVisitor()) {
          openLoginOrToast(getString(R.string.login_first_tip, getString(R.string.like)));
        } else {
          if (videoModel != null) {
            presenter.setLiked(videoModel.getId(), !videoModel.isLikeState());
            if (!videoModel.isLikeState()) {
              int size = DensityUtils.dp2px(getContext(), 60);
              lastTouchPosition[0] = (rootView.getWidth() - size) >> 1;
              lastTouchPosition[1] = (rootView.getHeight() - size) >> 1;
              showLikeAnimation();
            }
          }
        }
        break;
      case R.id.btn_more:
        // State 2 offers deletion; every other state opens the share sheet, which itself carries
        // delete or report.
        int videoState = videoModel.getVideoState();
        if (2 == videoState) {
          showDeleteDialog();
        }else {
          share();
        }
        break;
      case R.id.btn_play:
        mainHandler.post(playClickRunnable);
        break;
      case R.id.btn_share:
        share();
        break;
      case R.id.iv_avatar:
        if (getActivity() instanceof VideoDetailListener) {
          VideoDetailListener detailListener = (VideoDetailListener) getActivity();
          detailListener.showUserDetailPage();
        }
        break;
      // All product-related areas open the model's click URL through the router; any exception
      // from resolving or starting it is printed and ignored.
      case R.id.tv_discount:
      case R.id.iv_product:
      case R.id.v_express:
      case R.id.v_price:
        try {
          StationRouter.resolve(videoModel.getClickUrl()).start(getContext());
        } catch (Exception exp) {
          exp.printStackTrace();
        }
        break;
      // Example: a tap at t=0 schedules playClickRunnable for t=310. A second tap at t=200 is
      // under 300 ms, so it cancels that toggle and likes instead. A like request is sent only if
      // the video is not liked yet, though the animation plays either way. Taps are ignored while
      // no player view is attached.
      case R.id.v_gesture:
        if (videoView != null) {
          // a second tap within 300 ms is a double tap: like instead of toggling playback
          if ((System.currentTimeMillis() - lastClickTime) < 300) {
            mainHandler.removeCallbacks(playClickRunnable);
            if (AccountManager.isVisitor()) {
              openLoginOrToast(getString(R.string.login_first_tip, getString(R.string.like)));
            } else {
              showLikeAnimation();
              if (videoModel != null && !videoModel.isLikeState()) {
                presenter.setLiked(videoModel.getId(), true);
              }
            }
          } else {
            mainHandler.postDelayed(playClickRunnable, 310);
          }
          lastClickTime = System.currentTimeMillis();
        }
        break;
    }
  }

  /**
   * Pauses a playing view as a user pause. Otherwise it starts a prepared view, or for an
   * unprepared one repeats the startPlayback network rules: load on Wi-Fi or when muted with
   * permission, ask about mobile data when online, and show an error when offline.
   */
  private void togglePlayback() {
    if (videoView != null) {
      if (videoView.isPlaying()) {
        pausedByUser = true;
        videoView.pause();
        playButton.setVisibility(View.VISIBLE);
      } else {
        pausedByUser = false;
        if (prepared) {
          videoView.start();
          playButton.setVisibility(View.GONE);
        } else {
          if (isWifi() || playerProvider.isMuted()) {
            if (hasStoragePermission()) {
              mainHandler.post(loadingRunnable);
              mainHandler.post(playRunnable);
            } else {
              requestStoragePermission();
            }
          } else {
            if (isNetworkAvailable()) {
              showMobileNetworkDialog();
            } else if (isAdded()) {
              showError(getString(R.string.unknown_error));
            }
          }
        }
      }
    }
  }

  /**
   * UI changes are posted to the main handler rather than made in the callback. The cover hides on
   * the fifth frame: frames one to four raise frameCount from 0 to 4, and only then is 4 > 3. The
   * progress ratio is the frame timestamp over duration, for example 5000 / 20000 = 0.25; an
   * earlier timestamp than the last one also forces an update.
   */
  @Override
  public void onVideoFrameAvailable(byte[] bytes, int i, int i1, int i2, int i3, long l) {
    if (videoView != null) {
      if (frameCount > 3 && coverView.getVisibility() == View.VISIBLE) {
        mainHandler.post(() -> coverView.setVisibility(View.GONE));
      } else {
        frameCount++;
      }
      if (l - lastProgressTime > 1000 || l < lastProgressTime) {
        lastProgressTime = l;
        mainHandler
            .post(() -> progressView.setProgress((float) l / duration));
      }
    }
  }

  /**
   * For info code 10001 the display orientation is set to 360 minus extra, for example extra 90
   * gives 270. The result of setDisplayOrientation is returned, and every other code returns
   * false.
   */
  @Override
  public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
    if (videoView != null) {
      switch (what) {
        case 10001: {
          return videoView.setDisplayOrientation(360 - extra);
        }
      }
    }
    return false;
  }

  @Override
  public void onPrepared(PLMediaPlayer plMediaPlayer, int i) {
    if (videoView != null) {
      // the view still carries the tag of this video's url: start over
      if (videoView.getTag(R.id.tag_video_url) != null && videoModel != null &&
          videoModel.getResource() != null && videoModel.getResource().getUrl() != null &&
          videoModel.getResource().getUrl().equals(videoView.getTag(R.id.tag_video_url))) {
        startPlayback();
      } else {
        // Records the prepared state and duration and resets the frame count for the cover logic.
        // The video starts only when the page is added, resumed and in front. A background page on
        // Wi-Fi or in muted mode, or one that is not resumed, shows the play button. The spinner
        // is cancelled and hidden in all of these cases.
        Logger.debug("video prpared source string -> {}", plMediaPlayer.getDataSource());
        prepared = true;
        loading = false;
        duration = plMediaPlayer.getDuration();
        frameCount = 0;
        if (isAdded() && isResumed()) {
          if (isFront) {
            videoView.start();
            playButton.setVisibility(View.GONE);
          } else if (isWifi() || playerProvider.isMuted()) {
            playButton.setVisibility(View.VISIBLE);
          }
        } else {
          playButton.setVisibility(View.VISIBLE);
        }
        mainHandler.removeCallbacks(loadingRunnable);
        loadingView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Subscribes straight away, so presenter callbacks can arrive as soon as the first onCreateView
   * returns.
   */
  @Override
  public void initPresenter() {
    presenter = new VideoPresenter(this,
        Injection.provideVideoRepository(getContext()),
        Injection.providePersonRepository(getContext()),
        Injection.provideSchedulerProvider());
    presenter.subscribe();
  }

  /**
   * A null detail shows the not-exist view and hides the function bar. Otherwise the page becomes
   * the front page, binds and starts playback if still added, and passes the detail to a
   * VideoDetailListener activity.
   */
  @Override
  public void showVideoDetail(VideoDetailModel videoDetailModel) {
    videoModel = videoDetailModel;
    if (videoModel == null) {
      notExistView.setVisibility(View.VISIBLE);
      functionBar.setVisibility(View.GONE);
    } else {
      notExistView.setVisibility(View.GONE);
      functionBar.setVisibility(View.VISIBLE);
      videoModel = videoDetailModel;
      if (isAdded()) {
        isFront = true;
        refreshViews();
        startPlayback();
      }
      if (getActivity() instanceof VideoDetailListener) {
        ((VideoDetailListener) getActivity()).onVideoDetailLoaded(videoDetailModel);
      }
    }
  }

  /**
   * Results 1 and 2 count as followed and anything else as not followed; for example 0 leaves the
   * button visible. A FollowEvent is then broadcast so other pages can sync; this page's own
   * listener sees the state already set and does nothing.
   */
  @Override
  public void updateFollowResult(String userToken, int result) {
    if (userToken != null
        && userToken.equals(videoModel.getUserToken())) {
      videoModel.setFollowState(result == 1 || result == 2);
      followButton.setFollowed(videoModel.isFollowState());
      if (!videoModel.isFollowState()) {
        followButton.setVisibility(View.VISIBLE);
      }
      PersonModel model = new PersonModel();
      model.setUserToken(userToken);
      model.setState(result);
      if (result == 1 || result == 2) {
        EventBus.get(FollowEvent.class).onFollow(model);
      } else {
        EventBus.get(FollowEvent.class).onUnFollow(model);
      }
    }
  }

  /**
   * Ignored unless the id matches the current video; a count of "0" shows the like label instead
   * of the number.
   */
  @Override
  public void updateLikeState(int id, boolean like, String likeCount) {
    if (id == videoModel.getId()) {
      videoModel.setLikeState(like);
      videoModel.setLikeCount(likeCount);
      likeView.setSelected(like);
      likeView.setText((likeCount != null && likeCount.equals("0")) ?
          getString(R.string.video_detail_like) : likeCount);
    }
  }

  /**
   * Returns early when detached; otherwise it passes the deleted id to a VideoDetailListener
   * activity's onVideoSelected.
   */
  @Override
  public void showVideoDeleted(int id) {
    if(getActivity() == null){
      return;
    }
    if (getActivity() instanceof VideoDetailListener) {
      ((VideoDetailListener) getActivity()).onVideoSelected(id);
    }
  }

  /**
   * Only error code -3 shows a message; returning false leaves the player's own handling in place.
   */
  @Override
  public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
    switch (i) {
      case -3:
        if (isAdded()) {
          showError(getString(R.string.unknown_error));
        }
        break;
    }
    return false;
  }

  /**
   * A null message falls back to the generic error, and the snack bar is anchored on the video
   * container with 0 as its duration argument.
   */
  @Override
  public void showError(String message) {
    if (message == null) {
      message = getString(R.string.unknown_error);
    }
    TSnackBarUtils.showError(videoContainer, message, 0);
  }

  /**
   * Starts the phone-account login station from this fragment, with the message as its tip.
   */
  private void openLoginOrToast(String message) {
    StationRouter.AccountStations.createPhoneStation().setTip(message).start(this);
  }

  @Override
  public void onSuccess(String platform) {
  }

  /**
   * The share sheet reports non-sharing entries through their platform string: "copyURL" confirms
   * the copy, "report" opens the report dialog after a login check, and "delete" asks for
   * confirmation. Every other platform counts as a successful share.
   */
  @Override
  public void onShareSuccess(String platform) {
    if ("copyURL".equals(platform)) {
      ToastUtil.showToast(getContext(), R.string.copy_success);
    } else if ("report".equals(platform)) {
      if (AccountManager.isVisitor()) {
        this.openLoginOrToast(getString(R.string.login_first_tip, getString(R.string.report)));
        return;
      }
      if (reportDialog == null) {
        reportDialog = new ReportDialogHelper(getContext());
      }
      reportDialog.showReportDialog(2, videoModel.getUserToken(),
          videoModel.getId());
    } else if ("delete".equals(platform)) {
      showConfirmDeleteDialog();
    } else {
      ToastUtil.showToast(getContext(), R.string.share_success);
    }
  }

  @Override
  public void onCancel(String platform) {
    ToastUtil.showToast(getContext(), R.string.share_failed);
  }

  @Override
  public void onComplete(String platform) {
    ToastUtil.showToast(getContext(), R.string.share_canceled);
  }

  /**
   * The share body text is the video title for every platform.
   */
  @Override
  public String getContent(ShareInfo info) {
    return videoModel.getVideoTitle();
  }

  /**
   * Returns the share title by platform: QQ and "wxs" get the short title with a leading @,
   * "qzone" and "wxt" the long title with @, and "sinawb" a title that embeds the share URL; all
   * others get the short title without @.
   */
  @Override
  public String getLink(ShareInfo info) {
    String content = getString(R.string.share_video_title_short, videoModel.getUsername());
    switch (info.getPlatform()) {
      case "qq":
      case "wxs":
        content = "@" +
            getString(R.string.share_video_title_short, videoModel.getUsername());
        break;
      case "qzone":
      case "wxt":
        content = "@" +
            getString(R.string.share_video_title_long, videoModel.getUsername());
        break;
      case "sinawb":
        content = getString(R.string.share_video_title_weibo,
            videoModel.getUsername(),
            info.getUrl());
        break;
    }
    return content;
  }

  /**
   * Starts loading for a page whose view is attached but not prepared; unlike togglePlayback it
   * checks neither the network nor permission before posting.
   */
  @Override
  public void scrollToTop() {
    if (isAdded() && videoModel != null && videoView != null && !prepared &&
        videoModel.getResource() != null) {
      mainHandler.postDelayed(loadingRunnable, 600);
      mainHandler.post(playRunnable);
    }
  }

  /**
   * Stores the count as text and rebinds every view, which also reruns the container sizing.
   */
  @Override
  public void onDismissed(int commentCount) {
    videoModel.setCommentCount(String.valueOf(commentCount));
    refreshViews();
  }

  /**
   * Marks a user sheet as open so onResume will not autoplay behind it; onContentSelected clears
   * the flag.
   */
  @Override
  public void onUserDetailSelected() {
    sheetVisible = true;
  }

  @Override
  public void onContentSelected() {
    sheetVisible = false;
  }

  /**
   * Marks a dialog as covering the page so onResume will not autoplay; onContentHidden clears the
   * flag.
   */
  @Override
  public void onContentShown() {
    dialogVisible = true;
  }

  @Override
  public void onContentHidden() {
    dialogVisible = false;
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    VdsAgent.onFragmentHiddenChanged(this,hidden);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
  }

  /**
   * Created once in initViews and reused by the comment button.
   */
  private CommentListDialogFragment commentDialog;

  /**
   * Keeps this page's follow state and button in step with follow events from anywhere. Each
   * handler acts only on a real state change for this video's author, so repeated events are
   * ignored.
   */
  private FollowEvent followListener = new FollowEvent() {
    @Override
    public void onFollow(PersonModel model) {
      if (videoModel != null
          && model.getUserToken() != null
          && model.getUserToken().equals(videoModel.getUserToken())
          && !videoModel.isFollowState()) {
        videoModel.setFollowState(true);
        followButton.setVisibility(View.GONE);
      }
    }

    @Override
    public void onUnFollow(PersonModel model) {
      if (videoModel != null
          && model.getUserToken() != null
          && model.getUserToken()
          .equals(videoModel.getUserToken())
          && videoModel.isFollowState()) {
        videoModel.setFollowState(false);
        followButton.setVisibility(View.VISIBLE);
      }
    }
  };
}
