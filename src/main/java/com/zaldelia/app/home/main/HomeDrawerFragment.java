/*
 * Drives the home drawer panel. It fills the profile header and counters from AccountManager, maps
 * each red-point key to its badge view, and turns button taps into navigation plus marking a red
 * point read. The header is refreshed on the first inflate, on account changes through
 * AccountManager's listener, on RefreshListener callbacks, and when the user detail screen returns
 * RESULT_OK. Badge and counter updates arrive as event bus events handled by the inner
 * DrawerEventListener, while RedPointPresenter reports read red points through HomeRepository.
 * Sharing goes through a lazily built ShareController, and this fragment supplies the share
 * content, the link text and the result toasts.
 */
package com.zaldelia.app.home.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.utils.Config;
import com.zaldelia.app.common.view.widget.RedPointView;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.RedPointManager;
import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.zaldelia.app.data.model.MultimediaModel;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.home.main.event.RedPointEvent;
import com.zaldelia.app.home.main.event.UserExtraModelChangeEvent;
import com.zaldelia.app.imageloader.DisplayOptions;
import com.zaldelia.app.imageloader.ImageLoader;
import com.zaldelia.app.AccountStations;
import com.zaldelia.app.ReactStations;
import com.zaldelia.app.SettingStations;
import com.zaldelia.app.UserCenterStations;
import com.zaldelia.app.VideoStations;
import com.zaldelia.app.share.ShareContentProvider;
import com.zaldelia.app.share.ShareController;
import com.zaldelia.app.share.ShareInfo;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.utils.extras.AssetUtil;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.xiaoenai.library.log.core.Logger;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public class HomeDrawerFragment extends Fragment
        implements View.OnClickListener, AccountManager.AccountListener, RedPointContract.View, RefreshListener, ShareContentProvider {

    /**
     * Kept across view recreation: onCreateView inflates and binds only while this is null, so
     * every view field below stays bound to this same tree.
     */
    private View rootView;

    private View tipLayout;
    private SimpleDraweeView avatarView;
    private View talentIcon;
    private TextView nameView;
    private ImageView sexView;
    private TextView videoCountView;
    private TextView incomeView;
    private View talentButton;
    private View recordButton;
    private View incomeButton;
    private View likeButton;
    private TextView likeCountView;
    private RedPointPresenter presenter;

    /**
     * Badge views keyed by RedPointManager config key. showRedPoint ignores keys with no entry
     * here, and the FOLLOW key maps to the like button's badge.
     */
    private HashMap<String, RedPointView> redPointViews = new HashMap<>();

    private ShareController shareDialog;
    /**
     * The same instance is passed to the event bus in onCreateView and in onDestroyView, so
     * registration and unregistration refer to one object.
     */
    private DrawerEventListener eventListener = new DrawerEventListener();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_drawer, container, false);
            // Order matters: initViews binds the fields that refreshAccountInfo writes, and
            // initPresenter must run before any click because refreshRedPoint calls the presenter.
            initViews();
            initPresenter();
            refreshAccountInfo();
        }
        // Runs on every view creation, outside the first-inflate branch. onDestroyView passes the
        // same listener to EventBus.unregister.
        com.shizhefei.eventbus.EventBus.register(eventListener);

        return rootView;
    }

    private void initViews() {
        tipLayout = rootView.findViewById(R.id.fl_tip);
        View clickArea = rootView.findViewById(R.id.v_click);
        rootView.findViewById(R.id.ll_base);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.iv_avatar);
        talentIcon = rootView.findViewById(R.id.iv_talent);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        sexView = (ImageView) rootView.findViewById(R.id.iv_sex);
        View messageButton = rootView.findViewById(R.id.btn_message);
        likeButton = rootView.findViewById(R.id.btn_like);
        View searchButton = rootView.findViewById(R.id.btn_search);
        talentButton = rootView.findViewById(R.id.btn_talent);
        recordButton = rootView.findViewById(R.id.btn_record);
        videoCountView = (TextView) rootView.findViewById(R.id.tv_video_count);
        incomeButton = rootView.findViewById(R.id.btn_income);
        incomeView = (TextView) rootView.findViewById(R.id.tv_income);
        likeCountView = (TextView) rootView.findViewById(R.id.tv_like_count);
        View settingButton = rootView.findViewById(R.id.btn_setting);
        View shareButton = rootView.findViewById(R.id.btn_share);
        redPointViews.put(RedPointManager.SEARCH.getKey(), (RedPointView) rootView.findViewById(R.id.rpv_search));
        redPointViews.put(RedPointManager.SETTING.getKey(), (RedPointView) rootView.findViewById(R.id.rpv_setting));
        redPointViews.put(RedPointManager.SHARE.getKey(), (RedPointView) rootView.findViewById(R.id.rpv_share));
        redPointViews.put(RedPointManager.APPLY_TALENT.getKey(), (RedPointView) rootView.findViewById(R.id.rpv_talent));
        redPointViews.put(RedPointManager.MESSAGE.getKey(), (RedPointView) rootView.findViewById(R.id.rpv_message));
        redPointViews.put(RedPointManager.FOLLOW.getKey(), (RedPointView) rootView.findViewById(R.id.rpv_like));
        redPointViews.put(RedPointManager.PUBLISH_VIDEO.getKey(), (RedPointView) rootView.findViewById(R.id.rpv_record));
        redPointViews.put(RedPointManager.INCOME.getKey(), (RedPointView) rootView.findViewById(R.id.rpv_income));

        // The header click area opens the user's detail page; all nine clickable views share this
        // fragment's onClick.
        clickArea.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        talentButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        incomeButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void refreshAccountInfo() {
        // When no account is logged in nothing is touched, so the header keeps whatever it last
        // showed.
        if (AccountManager.isAccountLogin()) {
            Account account = AccountManager.getAccount();
            MultimediaModel avatar = account.getAvatar();
            // A null avatar skips loading and leaves the current image in place.
            if (avatar != null) {
                DisplayOptions displayOptions = DisplayOptions.builder(avatarView)
                        .setPlaceholder(R.drawable.holder_def_avatar)
                        .setFailureImage(R.drawable.holder_def_avatar)
                        .setQuality(6)
                        .setSource(avatar.getUrl())
                        .build();

                ImageLoader.getInstance().display(displayOptions);
            }

            nameView.setText(account.getUsername());

            // The level of the LevelListDrawable picks the sex image, and account.getSex() is used
            // directly as that level; other drawable types are set back unchanged.
            Drawable sexDrawable = sexView.getDrawable();
            if (sexDrawable instanceof LevelListDrawable) {
                sexDrawable.setLevel(account.getSex());
            }
            sexView.setImageDrawable(sexDrawable);

            // bindUserExtra below writes the extra model's follow count into this same view, so
            // that count is the one left showing.
            likeCountView.setText(String.valueOf(account.getFollowingCount()));

            // A talent flag of 1 shows the talent badge and the record and income buttons and
            // hides the apply button; any other value does the reverse.
            if (1 == AccountManager.getAccount().getIsTalenter()) {
                talentIcon.setVisibility(View.VISIBLE);
                talentButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                incomeButton.setVisibility(View.VISIBLE);
            } else {
                talentIcon.setVisibility(View.GONE);
                talentButton.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.GONE);
                incomeButton.setVisibility(View.GONE);
            }

            // bindUserExtra dereferences the model, so AccountManager must return a non-null one
            // here.
            bindUserExtra(AccountManager.getHomeUserExtraModel());
        }
    }

    private void bindUserExtra(HomeUserExtraModel model) {
        // A negative count displays as 0 (for example -2 shows "0"), a null income shows empty
        // text, and the video count is shown as is.
        likeCountView.setText(String.valueOf(model.getFollowCount() < 0 ? 0 : model.getFollowCount()));
        incomeView.setText(model.getIncome() == null ? "" : model.getIncome());
        videoCountView.setText(String.valueOf(model.getVideoCount()));
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // VdsAgent receives every click before the switch dispatches it.
        VdsAgent.onClick(this, v);

        // Every button closes the drawer except share, whose dialog opens over the drawer.
        boolean shouldCloseDrawer = true;
        switch (v.getId()) {
            case R.id.v_click:
                // A null token skips navigation, but the drawer still closes below. Request code
                // 4096 is the one onActivityResult handles.
                String userToken = AccountManager.getAccount().getUserToken();
                if (userToken != null) {
                    AccountStations.createUserDetailStation().setUserToken(userToken).startForResult(this, 4096);
                }
                break;
            case R.id.btn_share:
                refreshRedPoint(RedPointManager.SHARE);
                shouldCloseDrawer = false;
                ShareController dialog = getShareDialog();
                // no dialog is created while the configured share url is empty
                if (dialog != null) {
                    dialog.showDefaultDialog();
                }
                break;
            case R.id.btn_message:
                openRoute("Message", getString(R.string.message_title));
                break;
            case R.id.btn_like:
                refreshRedPoint(RedPointManager.FOLLOW);
                UserCenterStations.createFansFollowStation().setUserToken(AccountManager.getAccount().getUserToken()).start(this);
                break;
            case R.id.btn_search:
                refreshRedPoint(RedPointManager.SEARCH);
                UserCenterStations.createSearchUserStation().start(this);
                break;
            case R.id.btn_talent:
                refreshRedPoint(RedPointManager.APPLY_TALENT);
                openRoute("TalentApply", getString(R.string.talent_apply_title));
                break;
            case R.id.btn_record:
                refreshRedPoint(RedPointManager.PUBLISH_VIDEO);
                VideoStations.createVideoPublishStation().start(getContext());
                break;
            case R.id.btn_income:
                refreshRedPoint(RedPointManager.INCOME);
                openRoute("Profit", getString(R.string.profit_title));
                break;
            case R.id.btn_setting:
                refreshRedPoint(RedPointManager.SETTING);
                SettingStations.createMainStation().startForResult(getActivity(), 12288);
                break;
            default:
                break;
        }

        // This is the only place the activity is told to change tab bar state; the second argument
        // is always true at this point.
        if (shouldCloseDrawer && getActivity() instanceof DrawerStateListener) {
            ((DrawerStateListener) getActivity()).setTabBarState(true, shouldCloseDrawer);
        }
    }

    /**
     * Acts only on an unread red point. It reports the config's module if the config asks for a
     * report, then marks the key read locally at once, without waiting for the report; a second
     * tap finds it read and does nothing.
     */
    private void refreshRedPoint(RedPointManager.Config config) {
        String key = config.getKey();
        RedPointModel model = RedPointManager.getRedPointModelHashMap().get(key);
        if (!RedPointManager.hasRead(key, model)) {
            if (config.isNeedReport()) {
                presenter.reportRedPoint(config.getReportModule());
            }

            RedPointManager.setRedPointReadState(key, model);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the user detail request (4096) reloads the header; other request
        // codes and results are ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 4096:
                    refreshAccountInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both refresh callbacks reload the header from the current account, while onReset does
     * nothing.
     */
    @Override
    public void onRefresh2() {
        refreshAccountInfo();
    }

    @Override
    public void onResumeRefresh() {
        refreshAccountInfo();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered for each view in onViewCreated and removed in onDestroyView, matching the
        // event bus registration.
        AccountManager.regiseterListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.unregiseterListener(this);
        com.shizhefei.eventbus.EventBus.unregister(eventListener);
        // RedPointPresenter clears rather than disposes, so the presenter built once on the first
        // inflate can still report after the view is recreated.
        presenter.unsubscribe();
    }

    /**
     * Opens a React screen: the route goes into the props bundle under "route_name", and pageName
     * becomes the title.
     */
    private void openRoute(String route, String pageName) {
        Bundle bundle = new Bundle();
        bundle.putString("route_name", route);
        ReactStations.createReactStation().setTitle(pageName).setProps(bundle).start(getContext());
    }

    @Override
    public void onInfoChange(Account account) {
        refreshAccountInfo();
    }

    @Override
    public void initPresenter() {
        presenter = new RedPointPresenter(this, Injection.provideHomeRepository(getContext()),
                Injection.provideSchedulerProvider());
        presenter.subscribe();
    }

    @Override
    public void onReportSuccess() {

    }

    /**
     * Built once and cached. A controller is created only when none exists and the configured
     * video share url is non-empty, so callers get null until that url is set. The url is logged
     * on every call.
     */
    private ShareController getShareDialog() {
        String url = CommonHelper.getConfigModel().getVideoShareUrl();
        Logger.log("VideoShareUrl :{}", url);
        if (shareDialog == null && !TextUtils.isEmpty(url)) {
            ShareInfo shareInfo = new ShareInfo();
            String title = getString(R.string.share_wake_title_short);
            shareInfo.setTitle(title); //分享标题
            shareInfo.setText(getString(R.string.share_wake_content));
            shareInfo.setUrl("https://share.example/");
            shareInfo.setColumnCount(4);//设置分享的类型
            // The same asset is copied to the same target file for both the thumbnail and the
            // logo.
            shareInfo.setImageUrl(AssetUtil.copyAssetToFile(getContext(), "shareIcon.png", Config.IMAGE_STORAGE_DIR, "shareIcon2.png"));//分享的缩略图片
            shareInfo.setLogo(AssetUtil.copyAssetToFile(getContext(), "shareIcon.png", Config.IMAGE_STORAGE_DIR, "shareIcon2.png"));//用于复制链接的小图标
            shareDialog = new ShareController(getActivity(), shareInfo, this);
        }
        return shareDialog;
    }

    @Override
    public void onSuccess(String channel) {

    }

    @Override
    public void onShareSuccess(String channel) {
        // The "copyURL" channel gets the copy toast; every other channel gets the generic share
        // toast.
        switch (channel) {
            case "copyURL":
                ToastUtil.showToast(getContext(), R.string.copy_success);
                break;
            default:
                ToastUtil.showToast(getContext(), R.string.share_success);
                break;
        }
    }

    @Override
    public void onCancel(String channel) {
        ToastUtil.showToast(getContext(), R.string.share_failed);
    }

    @Override
    public void onComplete(String channel) {
        ToastUtil.showToast(getContext(), R.string.share_canceled);
    }

    @Override
    public String getContent(ShareInfo shareInfo) {
        return getString(R.string.share_wake_content);
    }

    /**
     * Returns title text chosen by platform: "sinawb" gets the long title with the share url
     * appended, "qzone" and "wxt" get the long title, and "qq", "wxs" or any other platform get
     * the short one. A null platform makes the String switch throw NullPointerException.
     */
    @Override
    public String getLink(ShareInfo shareInfo) {
        String title = getString(R.string.share_wake_title_short);
        switch (shareInfo.getPlatform()) {
            case "sinawb":
                title = getString(R.string.share_wake_title_long) + shareInfo.getUrl();
                break;
            case "qzone":
            case "wxt":
                title = getString(R.string.share_wake_title_long);
                break;
            case "qq":
            case "wxs":
                title = getString(R.string.share_wake_title_short);
                break;
        }
        return title;
    }

    /**
     * Receives event bus events for red points, extra user data and follow changes, and applies
     * them to this fragment's views.
     */
    private class DrawerEventListener implements RedPointEvent, UserExtraModelChangeEvent, FollowEvent {

        @Override
        public void onRedPointStateChange(String key, RedPointModel model) {
            showRedPoint(key, model);
        }

        @Override
        public void onLoadRedPoint(Map<String, RedPointModel> models) {
            // Redraws from RedPointManager's shared map rather than the passed map, drawing each
            // entry through showRedPoint.
            for (Map.Entry<String, RedPointModel> entry : RedPointManager.getRedPointModelHashMap().entrySet()) {
                showRedPoint(entry.getKey(), entry.getValue());
            }
        }

        @Override
        public void onChange(HomeUserExtraModel model) {
            bindUserExtra(model);
        }

        private void showRedPoint(String key, RedPointModel model) {
            RedPointView redPointView = redPointViews.get(key);
            if (redPointView != null) {
                // A read key clears its badge with show type 0 and empty text; an unread one shows
                // the model's show type and count.
                if (RedPointManager.hasRead(key, model)) {
                    redPointView.setData(0, "");
                } else {
                    redPointView.setData(model.getShowType(), model.getCount());
                }
            }
        }

        @Override
        public void onFollow(PersonModel model) {
            adjustFollowCount(1);
        }

        @Override
        public void onUnFollow(PersonModel model) {
            adjustFollowCount(-1);
        }

        /**
         * Applies +1 or -1 to the cached follow count, clamped at 0 (0 plus -1 stays 0), and
         * stores it back through AccountManager. It does not write likeCountView itself.
         */
        private void adjustFollowCount(int addition) {
            HomeUserExtraModel homeUserExtraModel = AccountManager.getHomeUserExtraModel();
            int followCount = homeUserExtraModel.getFollowCount() + addition;
            homeUserExtraModel.setFollowCount(followCount < 0 ? 0 : followCount);
            AccountManager.updateHomeUserExtraModel(homeUserExtraModel);
        }
    }

    /**
     * Each lifecycle override forwards its event to VdsAgent after the framework call.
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
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
