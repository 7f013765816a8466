/*
 * Shows one user's profile with a collapsing header, follow controls and an embedded video list,
 * and lets the viewer follow, unfollow, edit their own profile or share it. The profile comes
 * either from a PersonModel in the arguments or from presenter.loadPerson, whose result returns
 * through showPerson. Follow actions go to the presenter, whose callbacks update person's state,
 * broadcast a FollowEvent and tell a UserDetailHostCallback host. FollowEvents raised elsewhere
 * update the same state. The header's scroll offset fades in the title bar and decides whether
 * title copies of the follow buttons are shown, so updateFollowButtons reruns whenever the title
 * appears or hides.
 */
package com.zaldelia.app.account.userdetail;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.model.UpdateProfileResult;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.report.ReportDialogHelper;
import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareController;
import com.zaldelia.app.share.ShareDefaults;
import com.zaldelia.app.share.ShareInfo;
import com.zaldelia.app.ui.components.ChameleonIconView;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.utils.extras.KeyboardUtils;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.zaldelia.app.video.list.VideoListFragment;
import com.zaldelia.app.video.play.VideoDetailListener;
import com.shizhefei.eventbus.EventBus;
import com.xiaoenai.library.log.core.Logger;

import java.util.List;

@Instrumented
public class UserDetailFragment extends Fragment implements UserDetailContract.UserDetailView,
        ShareContentProvider, VideoDetailListener, View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    private View rootView;
    private AppBarLayout appBar;
    private View titleBackground;
    private TextView titleName;
    private SimpleDraweeView topBackground;
    private SimpleDraweeView avatarView;
    private View identifyView;
    private TextView nameView;
    private ImageView sexView;
    private TextView signView;
    private TextView followCountView;
    private TextView fansCountView;
    private View editProfileButton;
    private View followButton;
    private View followedButton;
    private View friendButton;
    private View titleFollowButton;
    private View titleFollowedButton;
    private View titleFriendButton;
    private ChameleonIconView backButton;
    private ChameleonIconView shareButton;

    private ReportDialogHelper reporter;

    private VideoListFragment videoListFragment;

    private UserDetailContract.UserDetailPresenter presenter;
    /**
     * Null until a profile is shown. After that it is updated in place by follow events, follow
     * results and profile edits.
     */
    private PersonModel person;
    private String userToken;
    /**
     * Set once the video list has been asked for the current userToken. Only reloadUser clears it.
     */
    private boolean loadRequested;

    private ArgbEvaluator argbEvaluator;
    /**
     * Keeps the follow buttons in step with follow changes broadcast from elsewhere. Events for
     * any other user token, or arriving before a person is known, are ignored.
     */
    private FollowEvent followEvent = new FollowEvent() {
        @Override
        public void onFollow(PersonModel model) {
            if (person != null && model.getUserToken() != null && model.getUserToken().equals(person.getUserToken())) {
                person.setState(model.getState());
                updateFollowButtons();
            }
        }

        @Override
        public void onUnFollow(PersonModel model) {
            if (person != null && model.getUserToken() != null && model.getUserToken().equals(person.getUserToken())) {
                person.setState(model.getState());
                updateFollowButtons();
            }
        }
    };

    /**
     * Switches the fragment to another user in place. It clears the old profile, starts loading
     * the new one, clears loadRequested so the next loadVideoList fetches this user's videos,
     * expands the header and empties the list. It needs onCreateView to have run, since it uses
     * the bound views, the presenter and the video list.
     */
    public void reloadUser(String userToken) {
        this.userToken = userToken;
        resetViews();
        presenter.loadPerson(userToken);
        loadRequested = false;
        appBar.setExpanded(true);
        videoListFragment.resetList();
    }

    // Loads the user's videos only once per user
    public void loadVideoList() {
        if (!loadRequested) {
            loadRequested = true;
            videoListFragment.changeUserToken(userToken);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is kept across onDestroyView. So the layout, presenter and child video list are
        // built, and the arguments read, only on the first call; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_user_detail, container, false);
            bindViews();
            initPresenter();
            setupVideoList();
            if (getArguments() != null) {
                PersonModel personModel = getArguments().getParcelable("personModel");
                userToken = getArguments().getString("user_token");
                // A full PersonModel argument wins over the plain user_token argument. Its token
                // replaces userToken and it is shown at once, without a network load.
                if (personModel != null) {
                    userToken = personModel.getUserToken();
                    showPerson(personModel);
                    // Both branches post loadVideoList 300 ms later. When the arguments carry
                    // neither a model nor a token, no profile or videos are loaded.
                    rootView.postDelayed(this::loadVideoList, 300);
                } else if (userToken != null) {
                    presenter.loadPerson(userToken);
                    rootView.postDelayed(this::loadVideoList, 300);
                }
            }
        }
        // Runs on every view creation, not just the first, and is paired with EventBus.unregister in
        // onDestroyView, because the view can be created again while rootView is reused.
        EventBus.register(followEvent);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.unregister(followEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending presenter requests are cleared only when the fragment itself is destroyed, not
        // with its view, matching the view being kept in rootView.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Hides the soft keyboard 100 ms after each resume, posted through a bound view.
        titleBackground.postDelayed(() -> KeyboardUtils.hideKeyboard(getActivity()), 100);
    }

    /**
     * Must run before anything reads the view fields. It is called once per rootView, from
     * onCreateView.
     */
    private void bindViews() {
        appBar = (AppBarLayout) rootView.findViewById(R.id.v_app_bar);
        titleBackground = rootView.findViewById(R.id.v_title_bg);
        titleName = (TextView) rootView.findViewById(R.id.tv_title_name);
        topBackground = (SimpleDraweeView) rootView.findViewById(R.id.iv_top_bg);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.iv_avatar);
        identifyView = rootView.findViewById(R.id.v_identify);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        sexView = (ImageView) rootView.findViewById(R.id.iv_sex);
        signView = (TextView) rootView.findViewById(R.id.tv_sign);
        View followView = rootView.findViewById(R.id.tv_follow);
        followCountView = (TextView) rootView.findViewById(R.id.tv_follow_count);
        View fansView = rootView.findViewById(R.id.tv_fans);
        fansCountView = (TextView) rootView.findViewById(R.id.tv_fans_count);
        editProfileButton = rootView.findViewById(R.id.btn_edit_profile);
        followButton = rootView.findViewById(R.id.btn_follow);
        followedButton = rootView.findViewById(R.id.btn_followed);
        friendButton = rootView.findViewById(R.id.btn_friend);
        titleFollowButton = rootView.findViewById(R.id.btn_title_follow);
        titleFollowedButton = rootView.findViewById(R.id.btn_title_followed);
        titleFriendButton = rootView.findViewById(R.id.btn_title_friend);
        backButton = (ChameleonIconView) rootView.findViewById(R.id.btn_back);
        shareButton = (ChameleonIconView) rootView.findViewById(R.id.btn_share);

        argbEvaluator = new ArgbEvaluator();

        // The followed and friend buttons, in both the header and the title bar, start in their
        // selected state; the follow buttons do not.
        followedButton.setSelected(true);
        titleFollowedButton.setSelected(true);
        friendButton.setSelected(true);
        titleFriendButton.setSelected(true);

        // One listener handles the scroll offset, and one onClick switch, keyed by view id,
        // handles every clickable view.
        appBar.addOnOffsetChangedListener(this);
        followView.setOnClickListener(this);
        followCountView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        fansCountView.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        followedButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        titleFollowButton.setOnClickListener(this);
        titleFollowedButton.setOnClickListener(this);
        titleFriendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Fills the header from person, which must be non-null and have an avatar, and ends by
     * refreshing the follow buttons. The top background uses the same avatar URL as the avatar
     * view, shown blurred.
     */
    private void renderProfile() {
        DisplayOptions options = DisplayOptions.builder(topBackground)
                .setPlaceholder(R.drawable.holder_def_img)
                .setFailureImage(R.drawable.holder_def_img)
                .setQuality(6)
                .setBlurConfig(new DisplayOptions.BlurConfig(25, 3, 4))
                .setSource(person.getAvatar().getUrl())
                .build();
        ImageLoader.getInstance().display(options);

        options = DisplayOptions.builder(avatarView)
                .setPlaceholder(R.drawable.holder_def_avatar)
                .setFailureImage(R.drawable.holder_def_avatar)
                .setQuality(6)
                .setSource(person.getAvatar().getUrl())
                .build();
        ImageLoader.getInstance().display(options);

        identifyView.setVisibility(person.isTalenter() ? View.VISIBLE : View.GONE);
        nameView.setText(person.getUsername());
        titleName.setText(person.getUsername());
        Drawable drawable = sexView.getDrawable();
        // The sex icon is a level list whose level is set straight from person.getSex(). Any other
        // drawable is left untouched.
        if (drawable != null && drawable instanceof LevelListDrawable) {
            drawable.setLevel(person.getSex());
        }
        sexView.setImageDrawable(drawable);
        signView.setText(joinNames(person.getAuthInfo()));
        followCountView.setText(String.valueOf(person.getFollowingCount()));
        fansCountView.setText(String.valueOf(person.getFollowerCount()));

        updateFollowButtons();
    }

    /**
     * Hides all seven buttons, then shows at most one header button and its title copy. With no
     * logged-in token the follow button shows, and on one's own profile the edit button shows.
     * Otherwise person's state picks follow (0), followed (1) or friend (2), and any other state
     * shows none. Each title copy appears only while titleName is visible, that is, while the
     * header is fully collapsed.
     */
    private void updateFollowButtons() {
        editProfileButton.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
        followedButton.setVisibility(View.GONE);
        friendButton.setVisibility(View.GONE);
        titleFollowButton.setVisibility(View.GONE);
        titleFollowedButton.setVisibility(View.GONE);
        titleFriendButton.setVisibility(View.GONE);
        String currentToken = AccountManager.getAccount().getUserToken();
        if (currentToken == null) {
            followButton.setVisibility(View.VISIBLE);
            if (titleName.getVisibility() == View.VISIBLE) {
                titleFollowButton.setVisibility(View.VISIBLE);
            }
        } else {
            // With a logged-in user but no person loaded yet, every button stays hidden.
            if (person != null && currentToken.equals(person.getUserToken())) {
                editProfileButton.setVisibility(View.VISIBLE);
            } else if (person != null) {
                switch (person.getState()) {
                    case 0:
                        followButton.setVisibility(View.VISIBLE);
                        if (titleName.getVisibility() == View.VISIBLE) {
                            titleFollowButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        followedButton.setVisibility(View.VISIBLE);
                        if (titleName.getVisibility() == View.VISIBLE) {
                            titleFollowedButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        friendButton.setVisibility(View.VISIBLE);
                        if (titleName.getVisibility() == View.VISIBLE) {
                            titleFriendButton.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The child list is added into fl_video_list under its class's simple name. It stays empty
     * until loadVideoList passes it a token.
     */
    private void setupVideoList() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        videoListFragment = new VideoListFragment();
        transaction.add(R.id.fl_video_list, videoListFragment, VideoListFragment.class.getSimpleName());
        transaction.commit();
    }

    /**
     * Item 0 is unfollow and item 1 is cancel, matching the index check in onUnfollowChosen.
     */
    private void showUnfollowDialog() {
        String[] items = {getString(R.string.user_detail_unfollow), getString(R.string.cancel)};
        new AlertDialog.Builder(getContext()).setItems(items, new UnfollowClickListener(this)).create().show();
    }

    /**
     * Only index 0 sends the unfollow request; any other index just closes the dialog, which is
     * dismissed in every case. The buttons change later, in showUnfollowed.
     */
    final void onUnfollowChosen(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                presenter.unfollow(person.getUserToken());
                break;
            default:
                break;
        }
        dialog.dismiss();
    }

    @Override
    public void showUserDetailPage() {
        // do nothing
    }

    @Override
    public void onVideoSelected(int position) {
        // do nothing
    }

    @Override
    public void onVideoDetailLoaded(VideoDetailModel videoDetailModel) {
        // do nothing
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The header and title copies of each button share a case, as does each label with its
        // count.
        switch (view.getId()) {
            case R.id.btn_back:
                if (getActivity() instanceof UserDetailHostCallback) {
                    ((UserDetailHostCallback)getActivity()).onBackRequested();
                }
                break;
            case R.id.btn_edit_profile:
                // 4096 is the request code that onActivityResult checks before applying the edited
                // profile.
                StationRouter.AccountStations.createEditProfileStation().setPerson(person).startForResult(this, 4096);
                break;
            case R.id.btn_follow:
            case R.id.btn_title_follow:
                // Visitors are sent to login with a tip naming the follow action, instead of
                // calling the presenter.
                if (AccountManager.isVisitor()) {
                    gotoLogin(getString(R.string.login_first_tip, getString(R.string.follow)));
                } else {
                    presenter.follow(person.getUserToken());
                }
                break;
            case R.id.btn_followed:
            case R.id.btn_title_followed:
            case R.id.btn_friend:
            case R.id.btn_title_friend:
                showUnfollowDialog();
                break;
            case R.id.btn_share:
                shareProfile();
                break;
            case R.id.tv_follow:
            case R.id.tv_follow_count:
                // The following views and the fans views open the same screen for userToken, on
                // tab 0 and tab 1 respectively.
                StationRouter.UserCenterStations.createFansFollowStation().setUserToken(userToken).setTabIndex(0).start(this);
                break;
            case R.id.tv_fans:
            case R.id.tv_fans_count:
                StationRouter.UserCenterStations.createFansFollowStation().setUserToken(userToken).setTabIndex(1).start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Shares a link built from the configured profile share URL followed by ?t= and the user's
     * token; with no configured URL, only a tip is shown. A logged-in viewer on their own profile
     * gets DEFAULT_CHANNELS, and everyone else gets DEFAULT_WITH_REPORT, whose report choice
     * arrives in onShareSuccess.
     */
    private void shareProfile() {
        String profileShareUrl = CommonHelper.getConfigModel().getProfileShareUrl();
        Logger.debug("ProfileShareUrl :{}", profileShareUrl);
        if (!TextUtils.isEmpty(profileShareUrl)) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(getString(R.string.share_user_title));
            shareInfo.setText(getString(R.string.share_user_content));
            shareInfo.setUrl(profileShareUrl + String.format("?t=%s",
                    person.getUserToken()));
            shareInfo.setImageUrl(person.getAvatar().getUrl());
            shareInfo.setLogo(person.getAvatar().getUrl());
            shareInfo.setColumnCount(4);
            if (!AccountManager.isVisitor() &&
                    AccountManager.getAccount().getUserToken().equals(person.getUserToken())) {
                shareInfo.setPlatforms(ShareDefaults.DEFAULT_CHANNELS);
            } else {
                shareInfo.setPlatforms(ShareDefaults.DEFAULT_WITH_REPORT);
            }
            new ShareController(getActivity(), shareInfo, this).showDefaultDialog();
        } else {
            showTip(getString(R.string.tip_uncompleted_part));
        }
    }

    @Override
    public void initPresenter() {
        // Called from onCreateView before any request. The presenter holds this fragment as its
        // view.
        presenter = new UserDetailPresenterImpl(this, Injection.provideSchedulerProvider(),
                Injection.providePersonRepository(getContext()));
    }

    /**
     * Clears the header before another user loads. Both images get renderProfile's display options
     * with an empty source, texts and counts are blanked or zeroed, and every follow button is
     * hidden.
     */
    public void resetViews() {
        DisplayOptions options = DisplayOptions.builder(topBackground)
                .setPlaceholder(R.drawable.holder_def_img)
                .setFailureImage(R.drawable.holder_def_img)
                .setQuality(6)
                .setBlurConfig(new DisplayOptions.BlurConfig(25, 3, 4))
                .setSource("")
                .build();
        ImageLoader.getInstance().display(options);

        options = DisplayOptions.builder(avatarView)
                .setPlaceholder(R.drawable.holder_def_avatar)
                .setFailureImage(R.drawable.holder_def_avatar)
                .setQuality(6)
                .setSource("")
                .build();
        ImageLoader.getInstance().display(options);

        identifyView.setVisibility(View.GONE);
        nameView.setText("");
        titleName.setText("");
        Drawable[] drawables = nameView.getCompoundDrawables();
        // If the name's end-side compound drawable is a level list, it is set to level 2; the four
        // drawables are then set back on the view.
        if (drawables[2] != null && drawables[2] instanceof LevelListDrawable) {
            drawables[2].setLevel(2);
        }
        nameView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        signView.setText("");
        followCountView.setText("0");
        fansCountView.setText("0");

        editProfileButton.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
        followedButton.setVisibility(View.GONE);
        friendButton.setVisibility(View.GONE);
        titleFollowButton.setVisibility(View.GONE);
        titleFollowedButton.setVisibility(View.GONE);
        titleFriendButton.setVisibility(View.GONE);
    }

    @Override
    public void showPerson(PersonModel person) {
        this.person = person;
        // The model is stored first, but it is drawn only when no userToken is set or when its
        // token matches userToken. For example, with userToken "a", a result for "b", or a null
        // result, is kept in person but not rendered.
        if (userToken != null && (person == null || !userToken.equals(person.getUserToken()))) return;
        renderProfile();
    }

    @Override
    public void showFollowed(String userToken, int state) {
        // Ignored unless the result is for the person shown. The state comes from the follow
        // result and may be 1 or 2, which decides between the followed and the friend buttons.
        if (person != null && userToken != null && userToken.equals(person.getUserToken())) {
            person.setState(state);
            EventBus.get(FollowEvent.class).onFollow(person);
            updateFollowButtons();
            if (getActivity() instanceof UserDetailHostCallback) {
                ((UserDetailHostCallback)getActivity()).onFollowStateChanged(userToken, true);
            }
        }
    }

    @Override
    public void showUnfollowed(String userToken) {
        if (person != null && userToken != null && userToken.equals(person.getUserToken())) {
            // Unfollowing always sets the state to 0, so the plain follow button returns.
            person.setState(0);
            EventBus.get(FollowEvent.class).onUnFollow(person);
            updateFollowButtons();
            if (getActivity() instanceof UserDetailHostCallback) {
                ((UserDetailHostCallback)getActivity()).onFollowStateChanged(userToken, false);
            }
        }
    }

    @Override
    public void showError(String message) {
        // A null message, as sent by the presenter's argument-less onFail, becomes the generic
        // unknown-error text.
        if (message == null) {
            message = getString(R.string.unknown_error);
        }
        TSnackBarUtils.showError(rootView, message, Toast.LENGTH_SHORT);
    }

    private void showTip(String tip) {
        TSnackBarUtils.showTips(rootView, tip, Toast.LENGTH_SHORT);
    }

    private void gotoLogin(String tip) {
        StationRouter.AccountStations.createPhoneStation().setTip(tip).start(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // offset is the collapsed fraction of the header, from 0 when expanded to 1 when fully
        // collapsed. For example, verticalOffset -150 with a 300 scroll range gives 0.5, so the
        // title background is half opaque and the back and share icons are halfway between white
        // and #999999.
        float offset = (((float)Math.abs(verticalOffset))/(float)appBarLayout.getTotalScrollRange());
        titleBackground.setAlpha(offset);
        int color = (int) argbEvaluator.evaluate(offset, 0xFFFFFFFF, Color.parseColor("#999999"));
        backButton.setIconColor(color);
        shareButton.setIconColor(color);
        // titleName becomes visible only at full collapse and hides as soon as the header moves
        // back. updateFollowButtons reruns only on these changes, because it shows the title
        // buttons according to titleName's visibility.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (titleName.getVisibility() == View.GONE) {
                titleName.setVisibility(View.VISIBLE);
                updateFollowButtons();
            }
        } else if (titleName.getVisibility() == View.VISIBLE) {
            titleName.setVisibility(View.GONE);
            updateFollowButtons();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit-profile result is handled. Each field is copied only when set: a
        // non-empty username, a sex of 0 or more, or a non-null avatar. The header is then redrawn
        // and the host is told.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4096:
                    UpdateProfileResult result = (UpdateProfileResult)data.getParcelableExtra(
                            "key_update_profile_result_model");
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.getUsername())) {
                            person.setUsername(result.getUsername());
                        }
                        if (result.getSex() >= 0) {
                            person.setSex(result.getSex());
                        }
                        if (result.getAvatarInfo() != null) {
                            person.setAvatar(result.getAvatarInfo());
                        }
                        renderProfile();
                        if (getActivity() instanceof UserDetailHostCallback) {
                            ((UserDetailHostCallback)getActivity()).onProfileUpdated();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String platform) {

    }

    @Override
    public void onShareSuccess(String type) {
        // copyURL and report are special types. Any other type counts as a completed share and
        // shows the success toast.
        switch (type) {
            case "copyURL":
                ToastUtil.showToast(getContext(), R.string.copy_success);
                break;
            case "report":
                // Reporting needs a logged-in user. The report dialog helper is created on first
                // use and reused after that.
                if (AccountManager.isVisitor()) {
                    gotoLogin(getString(R.string.login_first_tip, getString(R.string.report)));
                } else {
                    if (reporter == null) {
                        reporter = new ReportDialogHelper(getContext());
                    }
                    reporter.showReportDialog(3, person.getUserToken(), -1);
                }
                break;
            default:
                ToastUtil.showToast(getContext(), R.string.share_success);
                break;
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

    @Override
    public String getContent(ShareInfo shareInfo) {
        return getString(R.string.share_user_content);
    }

    @Override
    public String getLink(ShareInfo shareInfo) {
        // Every platform gets the share title except sinawb, which gets the title, text and URL
        // joined with no separator.
        String content = getString(R.string.share_user_title);
        switch (shareInfo.getPlatform()) {
            case "sinawb":
                content = shareInfo.getTitle() + shareInfo.getText() + shareInfo.getUrl();
                break;
        }
        return content;
    }

    /**
     * Joins the names with '、' and drops the trailing one. For example, ["a", "b"] builds "a、b、"
     * and returns "a、b"; a null or empty list gives "".
     */
    private String joinNames(List<String> names) {
        StringBuilder builder;
        String result = "";
        if (names != null && !names.isEmpty()) {
            builder = new StringBuilder();
            for (String name : names) {
                builder.append(name).append('、');
            }
            result = builder.substring(0, builder.length() -1);
        }
        return result;
    }

    /**
     * This override, onPause and setUserVisibleHint only pass lifecycle changes on to VdsAgent,
     * after the superclass call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
