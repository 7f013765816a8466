/*
 * Shows a vertically paged list of videos, one VideoFragment per page, and keeps that list in step
 * with loads, follow changes and removals. onCreateView builds the views once, seeds videoList
 * from the arguments and asks the presenter for the first page of the list kind chosen by
 * "key_video_list_type". The presenter answers through showVideos, showLoadFailed and showError.
 * Pull-to-refresh on the first page and load-more on the last page both go through loadVideos, and
 * the loading flag holds back a second request until an answer comes. The adapter reuses destroyed
 * VideoFragments, all pages draw their player view from one shared DefaultVideoPlayer created
 * lazily here, and play state follows the pager's current item through updateVideoPlayState.
 */
package com.zaldelia.app.video.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.UltraSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.account.userdetail.UserDetailHostCallback;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.home.content.HomeContentCallback;
import com.zaldelia.app.home.main.BackPressHandler;
import com.zaldelia.app.home.main.HomeActivity;
import com.zaldelia.app.home.main.PageSelectionListener;
import com.zaldelia.app.home.main.RefreshListener;
import com.zaldelia.app.home.main.ScrollListener;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.video.play.DefaultVideoPlayer;
import com.zaldelia.app.video.play.VideoDetailListener;
import com.zaldelia.app.video.play.VideoFragment;
import com.zaldelia.app.video.play.VideoPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * VideoPagerFragment主要用于展示视频列表
 */

public class VideoPagerFragment extends Fragment implements ViewPager.OnPageChangeListener, UltraSwipeRefreshLayout.OnLoadListener, UltraSwipeRefreshLayout.OnRefreshListener, View.OnClickListener, UserDetailHostCallback, HomeContentCallback, BackPressHandler, PageSelectionListener, RefreshListener, ScrollListener, PagerContract.PagerView, VideoDetailListener, VideoPlayer {
    private PagerContract.Presenter presenter;
    private UltraSwipeRefreshLayout refreshLayout;
    private DirectionalViewPager viewPager;
    /**
     * Every VideoFragment the adapter has created, including ones waiting for reuse. Play-state,
     * follow-state and visibility calls are broadcast to each of them.
     */
    private HashSet<VideoFragment> fragments;
    /**
     * Backing data of the adapter: pager position i shows videoList.get(i). It is a LinkedList, so
     * get(i) walks the list.
     */
    private List<VideoDetailModel> videoList;
    private TextView loadMoreView;
    private View emptyView;
    private View emptyFollowView;
    private View backButton;

    /**
     * Index of the last page merged into videoList. onLoad asks for page + 1, and showVideos
     * advances it on each non-refresh answer or resets it to 0 on a refresh.
     */
    private int page;
    private String userToken;
    /**
     * Chooses the load in loadVideos: 3 is a person list, 1 a category list, 2 the followed-users
     * list, and any other value the index list.
     */
    private int listType;
    private HomeCategory category;
    /**
     * Set when a request is sent and cleared by showVideos or showLoadFailed. onRefresh and onLoad
     * skip a new request while it is set.
     */
    private boolean loading;
    private View rootView;
    /**
     * Set by followEvent after a follow while this is the followed list. The next onResume or
     * un-hide while visible reloads page 0 and clears it.
     */
    private boolean needsRefresh;

    /**
     * VideoPlayer，用于多个VideoFragment动态获取
     */
    private VideoPlayer player;

    /**
     * Called from onCreateView before any load request, because every load goes through presenter.
     * subscribe runs at once.
     */
    @Override
    public void initPresenter() {
        presenter = new VideoPagerPresenter(this, Injection.provideSchedulerProvider(), Injection.provideVideoRepository(getContext()));
        presenter.subscribe();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView is kept when the view is created again, so setup and the first load happen only
        // once per fragment instance, and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_pager, container, false);
            // initVideoList must come first because the adapter installed by initViewPager takes
            // its count from videoList.
            initVideoList();
            findViews();
            initViewPager();
            initPresenter();

            if (getArguments() != null) {
                listType = getArguments().getInt("key_video_list_type", 0);
                // Cases 3 and 1 show the list passed in the arguments. They fetch page 0 only when
                // that list is absent or empty.
                switch (listType) {
                    case 3:
                        userToken = getArguments().getString("key_user_token");

                        ArrayList<VideoDetailModel> list = getArguments().getParcelableArrayList("key_video_list");
                        if (list == null || list.isEmpty()) {
                            presenter.loadPersonVideos(userToken, 0);
                        } else {
                            // Posted so the pager has built its pages first. For index 0 the pager
                            // is already on that item and reports no page change, so the owner
                            // callback and the play state are done here by hand. videoList is
                            // non-empty in this branch, so get(0) is valid.
                            viewPager.post(() -> {
                                int index = getArguments().getInt("key_current_index", 0);
                                if (index == 0) {
                                    if (getActivity() != null && getActivity() instanceof VideoPagerCallback) {
                                        ((VideoPagerCallback) getActivity()).onUserTokenChanged(videoList.get(0).getUserToken());
                                    }
                                    updateVideoPlayState();
                                } else {
                                    viewPager.setCurrentItem(index, false);
                                }
                            });
                        }
                        break;
                    case 1:
                        category = getArguments().getParcelable("key_category");

                        ArrayList<VideoDetailModel> categoryList = getArguments().getParcelableArrayList("key_video_list");
                        if (categoryList == null || categoryList.isEmpty()) {
                            presenter.loadCategoryVideos(category, 0);
                        } else {
                            // The category list shows the load-more hint at once. A passed person
                            // list does not show it until an answer arrives.
                            loadMoreView.setVisibility(View.VISIBLE);
                            viewPager.post(() -> {
                                int index = getArguments().getInt("key_current_index", 0);
                                if (index == 0) {
                                    if (getActivity() != null && getActivity() instanceof VideoPagerCallback) {
                                        ((VideoPagerCallback) getActivity()).onUserTokenChanged(videoList.get(0).getUserToken());
                                    }
                                    updateVideoPlayState();
                                } else {
                                    viewPager.setCurrentItem(index, false);
                                }
                            });
                        }
                        break;
                    case 2:
                        presenter.loadFollowVideos(0);
                        break;
                    default:
                        presenter.loadIndexVideos(0);
                        break;
                }
            } else {
                presenter.loadIndexVideos(0);
            }
            // The spinner is shown for a fixed 2000 ms, whenever the first answer arrives.
            refreshLayout.setRefreshing(true);
            refreshLayout.postDelayed(() -> refreshLayout.setRefreshing(false), 2000);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2732 is the request code the follow-page button uses when it opens user search. Coming
        // back from there reloads the followed list from page 0.
        switch (requestCode) {
            case 2732:
                presenter.loadFollowVideos(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens only while visible. A hidden fragment keeps needsRefresh set until
        // onHiddenChanged shows it.
        if (!isHidden() && needsRefresh) {
            needsRefresh = false;
            loadVideos(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses every page. Showing reloads page 0 only when the fragment is resumed and a
        // follow event asked for a reload.
        if (hidden) {
            pauseAllVideos();
        } else if (isResumed() && needsRefresh) {
            needsRefresh = false;
            loadVideos(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initVideoList. presenter.unsubscribe disposes pending
        // requests so their answers no longer reach these views.
        com.shizhefei.eventbus.EventBus.unregister(followEvent);
        presenter.unsubscribe();
    }

    private void initVideoList() {
        videoList = new LinkedList<>();
        if (getArguments() != null) {
            // This is the same argument list that onCreateView checks, so videos already shown by
            // the caller appear without a fetch.
            ArrayList<VideoDetailModel> list = getArguments().getParcelableArrayList("key_video_list");
            if (list != null) {
                videoList.addAll(list);
                // The grid's pages hold 20 each: paging goes on from the last page it loaded (an
                // empty list gives 0).
                page = (list.size() - 1) / 20;
            }
        }
        // Registered here so that follow changes made elsewhere update videoList; onDestroy
        // unregisters it.
        com.shizhefei.eventbus.EventBus.register(followEvent);
    }

    private void findViews() {
        refreshLayout = (UltraSwipeRefreshLayout) rootView.findViewById(R.id.srl_list);
        viewPager = (DirectionalViewPager) rootView.findViewById(R.id.vp_list);
        View coverButton = rootView.findViewById(R.id.btn_cover);
        loadMoreView = (TextView) rootView.findViewById(R.id.v_load_more);
        emptyView = rootView.findViewById(R.id.tv_empty);
        emptyFollowView = rootView.findViewById(R.id.v_empty_follow);
        View followPageButton = rootView.findViewById(R.id.btn_follow_page);
        backButton = rootView.findViewById(R.id.btn_back);

        // The back button appears only when the caller asks for it, and onPageSelected may hide it
        // again for each video.
        if (getArguments() != null && getArguments().getBoolean("key_show_back_btn", false)) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        emptyView.setOnClickListener(this);
        coverButton.setOnClickListener(this);
        followPageButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initViewPager() {
        fragments = new HashSet<>();
        viewPager.setAdapter(new VideoPagerAdapter(getChildFragmentManager()));
        viewPager.setOnPageChangeListener(this);

        // Load-more starts disabled. onPageSelected enables it only on the last page and enables
        // refresh only on the first page.
        refreshLayout.setLoadEnabled(false);
    }

    /**
     * Page 0 makes the presenter report a refresh, which replaces the list; any other page is
     * appended.
     */
    private void loadVideos(int page) {
        switch (listType) {
            case 3:
                presenter.loadPersonVideos(userToken, page);
                break;
            case 1:
                presenter.loadCategoryVideos(category, page);
                break;
            case 2:
                presenter.loadFollowVideos(page);
                break;
            default:
                presenter.loadIndexVideos(page);
                break;
        }
    }

    private void pauseAllVideos() {
        for (VideoFragment fragment : fragments) {
            fragment.pausePlayback();
        }
    }

    /**
     * A fragment becomes the front one when its stored index equals the pager's current item. All
     * other added fragments are set to the back, and fragments not currently added are skipped.
     */
    private void updateVideoPlayState() {
        for (VideoFragment fragment : fragments) {
            if (fragment.isAdded()) {
                if (fragment.getIndex() == viewPager.getCurrentItem()) {
                    fragment.setFrontState(true);
                } else {
                    fragment.setFrontState(false);
                }
            }
        }
    }

    /**
     * Hands the current list, with removals and follow changes applied, back to the starting
     * activity under "key_video_list", then finishes that activity. It needs an attached activity.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        ArrayList<VideoDetailModel> list = new ArrayList<>();
        list.addAll(videoList);
        intent.putParcelableArrayListExtra("key_video_list", list);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    //VideoPlayer的实现，用于多个VideoFragment的播放
    @NonNull
    @Override
    public PLVideoTextureView obtainPlayerView() {
        // One player serves all pages and is created on first request. Each VideoFragment reaches
        // it through setPlayerProvider in getItem.
        if (player == null) {
            player = new DefaultVideoPlayer(getContext());
        }
        return player.obtainPlayerView();
    }

    @Override
    public void recyclePlayerView(PLVideoTextureView videoView) {

    }

    @Override
    public boolean isMuted() {
        // Delegates to the shared player, so obtainPlayerView must have run first.
        return player.isMuted();
    }

    @Override
    public void setMuted(boolean active) {
        player.setMuted(active);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Example with 5 videos: page 0 allows refresh only, page 4 allows load-more only, and
        // pages 1 to 3 allow neither. With a single video the first branch wins, so load-more
        // stays off.
        if (i == 0) {
            refreshLayout.setRefreshEnabled(true);
            refreshLayout.setLoadEnabled(false);
        } else if (i == viewPager.getAdapter().getCount() - 1) {
            refreshLayout.setRefreshEnabled(false);
            refreshLayout.setLoadEnabled(true);
        } else {
            refreshLayout.setRefreshEnabled(false);
            refreshLayout.setLoadEnabled(false);
        }
        updateVideoPlayState();
        // Tells the host whose video is now in front.
        if (getActivity() != null && getActivity() instanceof VideoPagerCallback) {
            ((VideoPagerCallback) getActivity()).onUserTokenChanged(videoList.get(i).getUserToken());
        }
        // When the back button is in use, it is hidden for videos whose state is 2 and shown for
        // all others.
        if (getArguments() != null && getArguments().getBoolean("key_show_back_btn")) {
            if (videoList.get(i).getVideoState() == 2) {
                backButton.setVisibility(View.GONE);
            } else {
                backButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onRefresh() {
        // Requests page 0 unless a load is pending. The spinner is dropped after 1500 ms whether
        // or not a request went out.
        if (!loading) {
            loading = true;
            loadVideos(0);
        }
        pauseAllVideos();
        refreshLayout.postDelayed(() -> refreshLayout.setRefreshing(false), 1500);
    }

    @Override
    public void onLoad() {
        if (!loading) {
            loading = true;
            // Example: with page 2 loaded this asks for page 3, and the answer in showVideos moves
            // page to 3.
            loadVideos(page + 1);
        }
        pauseAllVideos();
        refreshLayout.postDelayed(() -> refreshLayout.setLoading(false), 1000);
    }

    @Override
    public void showVideos(List<VideoDetailModel> list, boolean refresh) {
        // A refresh answer replaces the list and resets page to 0. Any other answer is appended
        // and advances page, even when it is empty.
        loading = false;
        emptyView.setVisibility(View.GONE);
        if (refresh) {
            page = 0;
            videoList.clear();
        } else {
            ++page;
        }
        if (list != null) {
            videoList.addAll(list);
        }
        if (videoList.isEmpty()) {
            loadMoreView.setVisibility(View.GONE);
        } else {
            loadMoreView.setVisibility(View.VISIBLE);
            // An empty answer on a non-empty list means no more pages, and the hint says so. A
            // null answer keeps the load-more text.
            if (list != null && list.isEmpty()) {
                loadMoreView.setText(R.string.video_pager_no_more);
            } else {
                loadMoreView.setText(R.string.video_pager_load_more);
            }
        }
        if (getActivity() != null && getActivity() instanceof VideoPagerCallback) {
            // The host gets 0 for the followed list and 1 for every other list kind, together with
            // the total size.
            int videoType = (listType == 2) ? 0 : 1;
            ((VideoPagerCallback) getActivity()).onVideoCountChanged(videoType, videoList.size());
        }
        if (videoList.isEmpty()) {
            // For an empty result, the index and category lists show a tip and the followed list
            // shows its own empty view. A person list shows the tip only when it belongs to the
            // signed-in account.
            switch (listType) {
                case 0:
                    showTip(getString(R.string.video_list_empty_tip));
                    break;
                case 1:
                    showTip(getString(R.string.video_list_empty_tip));
                    break;
                case 2:
                    emptyFollowView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if (userToken != null && userToken.equals(AccountManager.getAccount().getUserToken())) {
                        showTip(getString(R.string.video_list_empty_tip));
                    }
                    break;
                default:
                    break;
            }
        } else {
            //刷新时都必须隐藏EmptyView
            emptyView.setVisibility(View.GONE);
            emptyFollowView.setVisibility(View.GONE);
        }
        // Must come after the list changes. getItemPosition then keeps pages whose model still
        // matches their index and rebuilds the rest.
        viewPager.getAdapter().notifyDataSetChanged();
        // After a refresh, the first video's owner is reported. The post lets the pager rebuild
        // its pages before play state is set.
        if (refresh && !videoList.isEmpty()) {
            viewPager.post(() -> {
                if (!videoList.isEmpty()) {
                    updateVideoPlayState();
                    if (getActivity() instanceof VideoPagerCallback) {
                        ((VideoPagerCallback) getActivity()).onUserTokenChanged(videoList.get(0).getUserToken());
                    }
                }
            });
        } else if (!refresh && list != null && !list.isEmpty()) {
            // After a non-empty append the current page is no longer the last one, so load-more is
            // switched off until onPageSelected reaches the new end.
            refreshLayout.setLoadEnabled(false);
            if (!videoList.isEmpty()) {
                viewPager.post(() -> {
                    updateVideoPlayState();
                    if (getActivity() instanceof VideoPagerCallback) {
                        ((VideoPagerCallback) getActivity()).onUserTokenChanged(videoList.get(viewPager.getCurrentItem()).getUserToken());
                    }
                });
            }
        }
    }

    @Override
    public void showLoadFailed() {
        loading = false;
        // A failed load shows the retry view only when no video is shown; existing pages stay.
        if (videoList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError(String error) {
        // A null error shows the generic unknown-error text.
        String text = (error == null) ? getString(R.string.unknown_error) : error;
        TSnackBarUtils.showError(rootView, text, 0);
    }

    private void showTip(String content) {
        String text = (content == null) ? getString(R.string.unknown_error) : content;
        TSnackBarUtils.showTips(rootView, text, 0);
    }

    @Override
    public void onFollowStateChanged(String userToken, boolean followed) {
        // Updates both the data and every live page, so pages built later also read the new follow
        // state.
        for (VideoDetailModel model : videoList) {
            if (userToken != null && userToken.equals(model.getUserToken())) {
                model.setFollowState(followed);
            }
        }
        for (VideoFragment fragment : fragments) {
            fragment.updateFollowState(userToken, followed);
        }
    }

    @Override
    public void onBackRequested() {

    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void showUserDetailPage() {

    }

    @Override
    public void onVideoSelected(int id) {
        // Removes the video with the given id. If no id matches, remove(null) takes nothing out
        // unless the list holds a null. When the list ends up empty outside the home screen, the
        // activity finishes and returns the empty list; otherwise the pager rebuilds its pages.
        VideoDetailModel removedVideo = null;
        for (VideoDetailModel model : videoList) {
            if (model.getId() == id) {
                removedVideo = model;
                break;
            }
        }
        videoList.remove(removedVideo);
        if (videoList.size() <= 0 && getActivity() != null && !(getActivity() instanceof HomeActivity)) {
            finishWithResult();
        } else {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onVideoDetailLoaded(VideoDetailModel model) {

    }

    @Override
    public void scrollToTop() {
        for (VideoFragment fragment : fragments) {
            fragment.scrollToTop();
        }
    }

    @Override
    public void onUserDetailSelected() {
        pauseAllVideos();
        for (VideoFragment fragment : fragments) {
            fragment.onUserDetailSelected();
        }
    }

    @Override
    public void onContentSelected() {
        updateVideoPlayState();
        for (VideoFragment fragment : fragments) {
            fragment.onContentSelected();
        }
    }

    @Override
    public void onContentShown() {
        pauseAllVideos();
        for (VideoFragment fragment : fragments) {
            fragment.onContentShown();
        }
    }

    @Override
    public void onContentHidden() {
        if (isResumed()) {
            updateVideoPlayState();
        }
        for (VideoFragment fragment : fragments) {
            fragment.onContentHidden();
        }
    }

    @Override
    public void openDrawer() {

    }

    @Override
    public void setTab(int tab) {
        pauseAllVideos();
    }

    /**
     * Always consumes the back press, after handing the list back to the caller.
     */
    @Override
    public boolean onBackPressed() {
        finishWithResult();
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cover:
                break;
            case R.id.btn_back:
                finishWithResult();
                break;
            case R.id.tv_empty:
                // The empty view acts as a retry and sets loading without checking it first.
                loading = true;
                loadVideos(0);
                break;
            case R.id.btn_follow_page: {
                // Request code 2732 is handled in onActivityResult.
                StationRouter.UserCenterStations.createSearchUserStation().startForResult(this, 2732);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the spinner for 1500 ms and reloads page 0, even when a load is pending.
     */
    @Override
    public void onRefresh2() {
        loading = true;
        refreshLayout.setRefreshing(true);
        refreshLayout.postDelayed(() -> refreshLayout.setRefreshing(false), 1500);
        loadVideos(0);
    }

    @Override
    public void onResumeRefresh() {
        loading = true;
        refreshLayout.setRefreshing(true);
        refreshLayout.postDelayed(() -> refreshLayout.setRefreshing(false), 1500);
        loadVideos(0);
    }

    /**
     * Reloads page 0 without showing the spinner.
     */
    @Override
    public void onReset() {
        loading = true;
        loadVideos(0);
    }

    /**
     * Positions map one to one onto videoList. Destroyed fragments go into a queue, and getItem
     * reuses them before it makes new ones.
     */
    private class VideoPagerAdapter extends FragmentStatePagerAdapter {
        private LinkedList<Fragment> recycledFragments;

        VideoPagerAdapter(FragmentManager fm) {
            super(fm);
            recycledFragments = new LinkedList<>();
        }

        @Override
        public int getItemPosition(Object object) {
            // Example: after the video at index 2 is removed, the pages holding indexes 2 and 3
            // now find different models at those positions and get POSITION_NONE, so they are
            // rebuilt. Pages 0 and 1 still match and stay.
            if (object instanceof VideoFragment) {
                VideoFragment fragment = (VideoFragment) object;
                if (fragment.getVideoModel() != null && fragment.getIndex() < videoList.size() && fragment.getVideoModel().equals(videoList.get(fragment.getIndex()))) {
                    return POSITION_UNCHANGED;
                } else {
                    return POSITION_NONE;
                }
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // A reused fragment keeps its old arguments and is already in fragments. Only a new
            // fragment gets the user token and is added to the set.
            if (recycledFragments.size() > 0) {
                fragment = recycledFragments.poll();
            } else {
                fragment = new VideoFragment();
                if (userToken != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_user_token", userToken);
                    fragment.setArguments(bundle);
                }
                fragments.add((VideoFragment) fragment);
            }
            ((VideoFragment) fragment).setPlayerProvider(VideoPagerFragment.this);
            ((VideoFragment) fragment).setVideoModel(position, videoList.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof VideoFragment) {
                // The texture view is taken out of the page and handed back to the shared player
                // before the base class removes the fragment.
                PLVideoTextureView videoView = ((VideoFragment) object).removeVideoView();
                if (videoView != null) {
                    player.recyclePlayerView(videoView);
                }
            }

            super.destroyItem(container, position, object);
            if (object instanceof Fragment) {
                // The fragment is queued for reuse 1000 ms later, not at once; until then getItem
                // creates new fragments.
                container.postDelayed(() -> recycledFragments.add((Fragment) object), 1000);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Handles follow changes made anywhere in the app. Each handler sets the follow flag on every
     * video by that user whose flag differs.
     */
    private FollowEvent followEvent = new FollowEvent() {
        @Override
        public void onFollow(PersonModel model) {
            for (VideoDetailModel detailModel : videoList) {
                if (detailModel.getUserToken() != null && detailModel.getUserToken().equals(model.getUserToken()) && !detailModel.isFollowState()) {
                    detailModel.setFollowState(true);
                }
            }
            // A new follow can add videos to the followed list, so that list reloads on its next
            // show through needsRefresh.
            if (listType == 2) {
                needsRefresh = true;
            }
        }

        @Override
        public void onUnFollow(PersonModel model) {
            for (VideoDetailModel detailModel : videoList) {
                if (detailModel.getUserToken() != null && detailModel.getUserToken().equals(model.getUserToken()) && detailModel.isFollowState()) {
                    detailModel.setFollowState(false);
                }
            }
            //在have follow tab下，取消关注则删除对应视频
            if (listType == 2) {
                // Videos by the unfollowed user are collected now and removed in a post, after
                // pending pager work. If the list becomes empty, page 0 is reloaded.
                List<VideoDetailModel> removeList = new LinkedList<>();
                for (VideoDetailModel detailModel : videoList) {
                    if (detailModel.getUserToken() != null && detailModel.getUserToken().equals(model.getUserToken())) {
                        removeList.add(detailModel);
                    }
                }
                viewPager.post(() -> {
                    videoList.removeAll(removeList);
                    viewPager.getAdapter().notifyDataSetChanged();

                    if (videoList.isEmpty()) {
                        loadVideos(0);
                    }
                });
            }
        }
    };
}
