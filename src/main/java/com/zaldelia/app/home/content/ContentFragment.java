/*
 * Hosts the home content screen: a header with drawer, login, cart and add buttons, plus three
 * tabs (focus, recommend, discovery). Each tab's child fragment is created lazily inside
 * fl_content and switched by show/hide, so a tab's state survives when the user switches away.
 * onCreateView inflates once and keeps rootView, starts on the recommend tab and registers a
 * red-point listener that onDestroyView unregisters. Host callbacks for selection, scrolling,
 * video and follow events are forwarded to the recommend and follow children when they exist.
 * Refresh and resume first remove the follow and discovery children so they are rebuilt on their
 * next visit. Login state decides which header buttons are visible, and every refresh, reset and
 * OK authorization result re-reads it.
 */
package com.zaldelia.app.home.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.account.userdetail.UserDetailHostCallback;
import com.zaldelia.app.common.view.widget.RedPointView;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.RedPointManager;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.home.main.PageSelectionListener;
import com.zaldelia.app.home.main.RefreshListener;
import com.zaldelia.app.home.main.ScrollListener;
import com.zaldelia.app.home.main.event.RedPointEvent;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.video.pager.VideoPagerFragment;
import com.zaldelia.app.video.play.VideoDetailListener;
import com.jalrario.trade.android.sdk.JuTradeSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Instrumented
public class ContentFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        UserDetailHostCallback, PageSelectionListener, RefreshListener,
        ScrollListener, VideoDetailListener {

    /**
     * Tags under which each tab's child is added to the child fragment manager. Both video tabs
     * use VideoPagerFragment, so the suffix is what tells them apart in findFragmentByTag.
     */
    private interface ContentTags {
        String followTag = VideoPagerFragment.class.getSimpleName() + "_follow";
        String recommendTag = VideoPagerFragment.class.getSimpleName() + "_recommend";
        String discoveryTag = DiscoveryFragment.class.getSimpleName();
    }

    private View rootView;

    private View drawerContainer;
    private View drawerButton;
    private RedPointView drawerRedPoint;

    private View loginButton;
    private View cartButton;
    private View addButton;

    private FrameLayout focusTab;
    private TextView focusText;
    private RedPointView focusRedPoint;

    private FrameLayout recommendTab;
    private TextView recommendText;

    private FrameLayout discoveryTab;
    private TextView discoveryText;

    /**
     * tabTexts and tabLayouts are parallel lists filled in the same focus, recommend, discovery
     * order, so index i of one belongs to index i of the other. tabClickListener depends on that
     * pairing.
     */
    private List<TextView> tabTexts;
    private List<FrameLayout> tabLayouts;

    /**
     * Restyles every tab for the clicked frame, then shows the matching child: the clicked tab
     * gets 19sp text and 7dp padding, the others 16sp and no padding.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // tabTexts stays null until initViews runs, so styling is skipped if a click arrives
            // before the views are looked up.
            if (tabTexts != null) {
                int padding = DensityUtils.dp2px(getContext(), 7.0F);
                for (int i = 0, size = tabLayouts.size(); i < size; i++) {
                    FrameLayout layout = tabLayouts.get(i);
                    TextView text = tabTexts.get(i);
                    if (layout.equals(v)) {
                        text.setSelected(true);
                        text.setTextSize(19);
                        layout.setPadding(padding, padding, padding, padding);
                    } else {
                        text.setSelected(false);
                        text.setTextSize(16);
                        layout.setPadding(0, 0, 0, 0);
                    }
                }
            }
            // The focus tab needs a logged-in account. Without one, its content is not shown: the
            // phone login page opens with a tip instead, and the styling above has already marked
            // focus as selected.
            if (v == focusTab) {
                if (AccountManager.isAccountLogin()) {
                    showTab(ContentTags.followTag);
                } else {
                    StationRouter.AccountStations
                            .createPhoneStation()
                            .setTip(getString(R.string.login_first_tip, getString(R.string.check)))
                            .start(ContentFragment.this);
                    // Clicking recommend 500ms later runs this listener again, which moves the
                    // selected styling back to recommend and shows its content behind the login
                    // page.
                    recommendTab.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recommendTab.callOnClick();
                        }
                    }, 500);
                }
            } else if (v == recommendTab) {
                showTab(ContentTags.recommendTag);
            } else if (v == discoveryTab) {
                showTab(ContentTags.discoveryTag);
            }
        }
    };

    // 红点事件
    private RedPointEvent redPointListener = new RedPointEvent() {
        // On any change the drawer dot is recomputed from RedPointManager as a whole, as state 1
        // or 0. The focus dot is touched only when the changed key is the follow-video key: a read
        // entry clears it, otherwise it shows the model's show type and count.
        @Override
        public void onRedPointStateChange(String key, RedPointModel model) {
            if (RedPointManager.homeLeftDrawerHasRedPoint()) {
                drawerRedPoint.setData(1, "");
            } else {
                drawerRedPoint.setData(0, "");
            }

            if (RedPointManager.FOLLOW_VIDEO.getKey().equals(key)) {
                if (RedPointManager.hasRead(key, model)) {
                    focusRedPoint.setData(0, "");
                } else {
                    focusRedPoint.setData(model.getShowType(), model.getCount());
                }
            }
        }

        // Called with the full loaded map. The drawer dot is updated the same way, then the focus
        // dot is always set from the map's follow-video entry, whichever keys were loaded.
        @Override
        public void onLoadRedPoint(Map<String, RedPointModel> pointMap) {
            if (RedPointManager.homeLeftDrawerHasRedPoint()) {
                drawerRedPoint.setData(1, "");
            } else {
                drawerRedPoint.setData(0, "");
            }

            RedPointModel model = pointMap.get(RedPointManager.FOLLOW_VIDEO.getKey());
            if (RedPointManager.hasRead(RedPointManager.FOLLOW_VIDEO.getKey(), model)) {
                focusRedPoint.setData(0, "");
            } else {
                focusRedPoint.setData(model.getShowType(), model.getCount());
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view is inflated only on the first call. Later calls after the view was destroyed
        // return the same rootView, so initViews, the first showTab and the login-state pass run
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_content, container, false);
            initViews();
            showTab(ContentTags.recommendTag);
            // showTab never restyles tab texts, so the initial recommend tab is marked selected
            // here directly. Its larger text size and padding are applied only by a tab click.
            recommendText.setSelected(true);

            // 更新登录状态
            updateLoginState();
        }

        // 注册红点事件
        com.shizhefei.eventbus.EventBus.register(redPointListener);

        return rootView;
    }

    /**
     * Pairs with the registration done on every onCreateView, keeping one active registration
     * while a view exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 取消红点事件注册
        com.shizhefei.eventbus.EventBus.unregister(redPointListener);
    }

    /**
     * Looks up the header and tab views, builds the two parallel tab lists, then sends header
     * clicks to onClick and tab clicks to tabClickListener.
     */
    private void initViews() {
        drawerButton = rootView.findViewById(R.id.btn_drawer);
        drawerContainer = rootView.findViewById(R.id.fl_drawer);
        loginButton = rootView.findViewById(R.id.btn_login);
        cartButton = rootView.findViewById(R.id.btn_cart);
        addButton = rootView.findViewById(R.id.btn_add);

        focusText = (TextView) rootView.findViewById(R.id.tv_focus);
        recommendText = (TextView) rootView.findViewById(R.id.tv_recommend);
        discoveryText = (TextView) rootView.findViewById(R.id.tv_discovery);
        focusTab = (FrameLayout) rootView.findViewById(R.id.fl_focus);
        recommendTab = (FrameLayout) rootView.findViewById(R.id.fl_recommend);
        discoveryTab = (FrameLayout) rootView.findViewById(R.id.fl_discovery);

        drawerRedPoint = (RedPointView) rootView.findViewById(R.id.red_point_view);
        focusRedPoint = (RedPointView) rootView.findViewById(R.id.rpv_focus);

        // The order of this list must match tabLayouts below, because tabClickListener walks both
        // lists by the same index.
        tabTexts = new ArrayList<>(3);
        tabTexts.add(focusText);
        tabTexts.add(recommendText);
        tabTexts.add(discoveryText);

        tabLayouts = new ArrayList<>(3);
        tabLayouts.add(focusTab);
        tabLayouts.add(recommendTab);
        tabLayouts.add(discoveryTab);

        drawerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        cartButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        focusTab.setOnClickListener(tabClickListener);
        recommendTab.setOnClickListener(tabClickListener);
        discoveryTab.setOnClickListener(tabClickListener);
    }

    /**
     * Makes the tagged child the only visible one, creating it if needed, in a single transaction.
     * Afterwards it tells a HomeContentCallback host the tab index: follow 0, recommend 1,
     * discovery 2.
     */
    private void showTab(String tag) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A child is created only once per tag and reused afterwards, so it keeps its scroll and
        // data state. The two video pagers differ only in key_video_list_type: 2 for follow, 0 for
        // recommend.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            if (ContentTags.followTag.equals(tag)) {
                Fragment followFragment = new VideoPagerFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("key_video_list_type", 2);
                followFragment.setArguments(arguments);
                transaction.add(R.id.fl_content, followFragment, ContentTags.followTag);
            } else if (ContentTags.recommendTag.equals(tag)) {
                Fragment recommendFragment = new VideoPagerFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("key_video_list_type", 0);
                recommendFragment.setArguments(arguments);
                transaction.add(R.id.fl_content, recommendFragment, ContentTags.recommendTag);
            } else if (ContentTags.discoveryTag.equals(tag)) {
                transaction.add(R.id.fl_content, new DiscoveryFragment(), ContentTags.discoveryTag);
            }
        }

        // A child added above is still pending in this transaction, so it is not in this list; it
        // appears because newly added fragments start visible. Every existing child gets an
        // explicit show for the matching tag or a hide otherwise.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (tag.equals(fragment.getTag())) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }

        transaction.commit();

        if (getActivity() instanceof HomeContentCallback) {
            if (ContentTags.discoveryTag.equals(tag)) {
                ((HomeContentCallback) getActivity()).setTab(2);
            } else if (ContentTags.recommendTag.equals(tag)) {
                ((HomeContentCallback) getActivity()).setTab(1);
            } else if (ContentTags.followTag.equals(tag)) {
                ((HomeContentCallback) getActivity()).setTab(0);
            }
        }
    }

    /**
     * Logged in: the drawer is shown, the login button hidden, and the add button shown only when
     * getIsTalenter() returns 1. Logged out: the drawer and add button are hidden and the login
     * button is shown. showCartDialog later reads the add button's visibility.
     */
    private void updateLoginState() {
        if (AccountManager.isAccountLogin()) {
            drawerContainer.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            if (AccountManager.getAccount().getIsTalenter() == 1) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
        } else {
            drawerContainer.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses a dialog already registered in the child manager under its class-name tag, otherwise
     * makes a new one. talenter is derived from the add button's visibility, so with that button
     * shown the dialog sits 62dp rather than 18dp from the end edge.
     */
    private void showCartDialog() {
        CartDialogFragment dialogFragment = (CartDialogFragment) getChildFragmentManager().
                findFragmentByTag(CartDialogFragment.class.getSimpleName());
        if (dialogFragment == null) {
            dialogFragment = new CartDialogFragment();
        }
        dialogFragment.setTalenter(addButton.getVisibility() == View.VISIBLE);
        FragmentManager fragmentManager = getChildFragmentManager();
        String tag = CartDialogFragment.class.getSimpleName();
        if (!(dialogFragment instanceof DialogFragment)) {
            dialogFragment.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialogFragment, fragmentManager, tag);
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only reports the change to the VdsAgent instrumentation; no state in this class changes.
        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_add:
                StationRouter.VideoStations.createVideoPublishStation().start(getContext());
                break;
            // If trade authorization is already granted, the cart/order dialog opens. Otherwise
            // the cart page opens with authorization, using request code 0x3000, the same code
            // onActivityResult checks before refreshing login state.
            case R.id.btn_cart:
                if (com.jalrario.trade.android.sdk.ali.AliTradeManager.getInstance().isAuthorized()) {
                    showCartDialog();
                } else {
                    JuTradeSDK.showCartWithAuthorization(getActivity(), 0x3000);
                }
                break;
            // The drawer itself belongs to the host activity, so this does nothing when the host
            // is not a HomeContentCallback.
            case R.id.btn_drawer:
                if (getActivity() instanceof HomeContentCallback) {
                    ((HomeContentCallback) getActivity()).openDrawer();
                }
                break;
            // Opens the phone login page without the tip that the focus tab passes.
            case R.id.btn_login:
                StationRouter.AccountStations
                        .createPhoneStation()
                        .start(ContentFragment.this);
                break;
        }
    }

    @Override
    public void onBackRequested() {

    }

    @Override
    public void onProfileUpdated() {

    }

    /**
     * Passes the follow change to the recommend and follow pagers when they exist and implement
     * UserDetailHostCallback. The discovery child is not notified.
     */
    @Override
    public void onFollowStateChanged(String targetId, boolean toFollow) {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment recommendFragment = fragmentManager.findFragmentByTag(ContentTags.recommendTag);
        if (recommendFragment != null && recommendFragment instanceof UserDetailHostCallback) {
            ((UserDetailHostCallback) recommendFragment).onFollowStateChanged(targetId, toFollow);
        }

        Fragment followFragment = fragmentManager.findFragmentByTag(ContentTags.followTag);
        if (followFragment != null && followFragment instanceof UserDetailHostCallback) {
            ((UserDetailHostCallback) followFragment).onFollowStateChanged(targetId, toFollow);
        }
    }

    /**
     * Re-reads login state, queues removal of the follow and discovery children so showTab builds
     * fresh ones on their next visit, then switches to recommend and asks it to refresh.
     */
    @Override
    public void onRefresh2() {
        updateLoginState();

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment followFragment = fragmentManager.findFragmentByTag(ContentTags.followTag);
        if (followFragment != null) {
            transaction.remove(followFragment);
        }
        Fragment discoveryFragment = fragmentManager.findFragmentByTag(ContentTags.discoveryTag);
        if (discoveryFragment != null) {
            transaction.remove(discoveryFragment);
        }

        Fragment recommendFragment = fragmentManager.findFragmentByTag(ContentTags.recommendTag);
        if (recommendFragment != null) {
            // callOnClick runs tabClickListener at once, and its showTab commits its own
            // transaction before the removal transaction below is committed.
            recommendTab.callOnClick();
            if (recommendFragment instanceof RefreshListener) {
                ((RefreshListener) recommendFragment).onRefresh2();
            }
        }
        transaction.commit();
    }

    /**
     * Same sequence as onRefresh2, but the recommend child receives onResumeRefresh.
     */
    @Override
    public void onResumeRefresh() {
        updateLoginState();

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment followFragment = fragmentManager.findFragmentByTag(ContentTags.followTag);
        if (followFragment != null) {
            transaction.remove(followFragment);
        }
        Fragment discoveryFragment = fragmentManager.findFragmentByTag(ContentTags.discoveryTag);
        if (discoveryFragment != null) {
            transaction.remove(discoveryFragment);
        }

        Fragment recommendFragment = fragmentManager.findFragmentByTag(ContentTags.recommendTag);
        if (recommendFragment != null) {
            recommendTab.callOnClick();
            if (recommendFragment instanceof RefreshListener) {
                ((RefreshListener) recommendFragment).onResumeRefresh();
            }
        }
        transaction.commit();
    }

    /**
     * Unlike the two refresh paths, no child is removed: login state is re-read and onReset goes
     * to every child implementing RefreshListener, including discovery.
     */
    @Override
    public void onReset() {
        updateLoginState();

        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> allFragments = fragmentManager.getFragments();
        for (Fragment fragment : allFragments) {
            if (fragment instanceof RefreshListener) {
                ((RefreshListener) fragment).onReset();
            }
        }
    }

    @Override
    public void showUserDetailPage() {

    }

    /**
     * The two pagers are checked separately, so either one can be absent and the other still
     * receives the selected video id.
     */
    @Override
    public void onVideoSelected(int videoId) {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment recommendFragment = fragmentManager.findFragmentByTag(ContentTags.recommendTag);
        if (recommendFragment != null && recommendFragment instanceof VideoDetailListener) {
            ((VideoDetailListener) recommendFragment).onVideoSelected(videoId);
        }

        Fragment followFragment = fragmentManager.findFragmentByTag(ContentTags.followTag);
        if (followFragment != null && followFragment instanceof VideoDetailListener) {
            ((VideoDetailListener) followFragment).onVideoSelected(videoId);
        }
    }

    @Override
    public void onVideoDetailLoaded(VideoDetailModel detailModel) {

    }

    /**
     * Only the video pagers are scrolled; discovery is not asked to scroll.
     */
    @Override
    public void scrollToTop() {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment recommendFragment = fragmentManager.findFragmentByTag(ContentTags.recommendTag);
        if (recommendFragment != null && recommendFragment instanceof ScrollListener) {
            ((ScrollListener) recommendFragment).scrollToTop();
        }

        Fragment followFragment = fragmentManager.findFragmentByTag(ContentTags.followTag);
        if (followFragment != null && followFragment instanceof ScrollListener) {
            ((ScrollListener) followFragment).scrollToTop();
        }
    }

    /**
     * Forwards to the recommend and follow children only, each guarded by a null and interface
     * check.
     */
    @Override
    public void onUserDetailSelected() {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment recommendFragment = fragmentManager.findFragmentByTag(ContentTags.recommendTag);
        if (recommendFragment != null && recommendFragment instanceof PageSelectionListener) {
            ((PageSelectionListener) recommendFragment).onUserDetailSelected();
        }

        Fragment followFragment = fragmentManager.findFragmentByTag(ContentTags.followTag);
        if (followFragment != null && followFragment instanceof PageSelectionListener) {
            ((PageSelectionListener) followFragment).onUserDetailSelected();
        }
    }

    /**
     * Same forwarding pattern as onUserDetailSelected, for content selection.
     */
    @Override
    public void onContentSelected() {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment recommendFragment = fragmentManager.findFragmentByTag(ContentTags.recommendTag);
        if (recommendFragment != null && recommendFragment instanceof PageSelectionListener) {
            ((PageSelectionListener) recommendFragment).onContentSelected();
        }

        Fragment followFragment = fragmentManager.findFragmentByTag(ContentTags.followTag);
        if (followFragment != null && followFragment instanceof PageSelectionListener) {
            ((PageSelectionListener) followFragment).onContentSelected();
        }
    }

    /**
     * Hidden children are notified too, since this goes to both pagers whatever the current tab.
     */
    @Override
    public void onContentShown() {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment recommendFragment = fragmentManager.findFragmentByTag(ContentTags.recommendTag);
        if (recommendFragment != null && recommendFragment instanceof PageSelectionListener) {
            ((PageSelectionListener) recommendFragment).onContentShown();
        }

        Fragment followFragment = fragmentManager.findFragmentByTag(ContentTags.followTag);
        if (followFragment != null && followFragment instanceof PageSelectionListener) {
            ((PageSelectionListener) followFragment).onContentShown();
        }
    }

    /**
     * Mirrors onContentShown, so each pager receives matching shown and hidden calls from this
     * host.
     */
    @Override
    public void onContentHidden() {
        FragmentManager fragmentManager = getChildFragmentManager();

        Fragment recommendFragment = fragmentManager.findFragmentByTag(ContentTags.recommendTag);
        if (recommendFragment != null && recommendFragment instanceof PageSelectionListener) {
            ((PageSelectionListener) recommendFragment).onContentHidden();
        }

        Fragment followFragment = fragmentManager.findFragmentByTag(ContentTags.followTag);
        if (followFragment != null && followFragment instanceof PageSelectionListener) {
            ((PageSelectionListener) followFragment).onContentHidden();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with request code 0x3000 refreshes login state; canceled results and
        // other codes are ignored after super.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0x3000:// 授权请求
                    updateLoginState();
                    break;
            }
        }
    }

    /**
     * Each lifecycle override calls super first, then reports the event to VdsAgent.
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
