/*
 * Hosts a two-page DirectionalViewPager, with the ContentFragment as page 0 and a
 * UserDetailFragment as page 1, and relays activity and child callbacks between them. Swiping to
 * the user page starts locked and is unlocked only when the current tab's video list is non-empty,
 * as computed by setTab and onVideoCountChanged. Page selections are reported both to the
 * activity, when it is a PageSelectionListener, and to the content page. Back presses and
 * onBackRequested both return from the user page to the content page.
 */
package com.zaldelia.app.home.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.account.userdetail.UserDetailFragment;
import com.zaldelia.app.account.userdetail.UserDetailHostCallback;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.home.content.ContentFragment;
import com.zaldelia.app.home.content.HomeContentCallback;
import com.zaldelia.app.video.pager.VideoPagerCallback;
import com.zaldelia.app.video.play.VideoDetailListener;
import com.xiaoenai.library.log.core.Logger;

@Instrumented
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, UserDetailHostCallback,
        HomeContentCallback, BackPressHandler, PageSelectionListener, RefreshListener,
        ScrollListener, VideoPagerCallback, VideoDetailListener {

    private View rootView;
    private DirectionalViewPager viewPager;

    private ContentFragment contentFragment;
    private UserDetailFragment userDetailFragment;

    /**
     * Tab index set by setTab: 0 is the follow list and 1 the recommend list, matching the list
     * types used in onVideoCountChanged.
     */
    private int currentPage;
    private boolean recommendListNonEmpty;
    private boolean followListNonEmpty;
    private boolean recommendPageVisited;
    private boolean followPageVisited;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The view and pager are built once; later onCreateView calls return the same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, container, false);
            initViewPager();
        }

        return rootView;
    }

    private void initViewPager() {
        viewPager = (DirectionalViewPager) rootView.findViewById(R.id.vp_home);
        // Uses the child fragment manager because both pages are nested inside this fragment.
        viewPager.setAdapter(new ContentPagerAdapter(getChildFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        // Swiping stays disabled until a tab with a non-empty list enables it.
        viewPager.setScrollable(false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Dragging from page 0 toward page 1 (a positive offset) asks the user page to load its
        // videos. This runs on every scroll callback of the drag.
        if (position == 0 && positionOffset > 0) {
            userDetailFragment.loadVideoList();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // If the activity is not a PageSelectionListener, the content page is not told either.
        if (getActivity() instanceof PageSelectionListener) {
            if (position == 0) {
                ((PageSelectionListener) getActivity()).onContentSelected();
                contentFragment.onContentSelected();
            } else if (position == 1) {
                ((PageSelectionListener) getActivity()).onUserDetailSelected();
                contentFragment.onUserDetailSelected();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showUserDetailPage() {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onVideoSelected(int tab) {
        contentFragment.onVideoSelected(tab);
    }

    @Override
    public void onVideoDetailLoaded(VideoDetailModel video) {
    }

    @Override
    public void openDrawer() {
    }

    @Override
    public void setTab(int tab) {
        Logger.log("replace page -> {}, follow list -> {}, recommend list -> {}",
                tab, followListNonEmpty, recommendListNonEmpty);
        currentPage = tab;
        // Marks the tab visited and unlocks swiping from its list state alone. For example,
        // setTab(1) with a non-empty recommend list allows swiping, and any tab other than 0 or 1
        // locks it.
        if (tab == 1) {
            recommendPageVisited = true;
            viewPager.setScrollable(recommendListNonEmpty);
        } else if (tab == 0) {
            followPageVisited = true;
            viewPager.setScrollable(followListNonEmpty);
        } else {
            viewPager.setScrollable(false);
        }
    }

    @Override
    public void onReset() {
        if (contentFragment != null) {
            contentFragment.onReset();
        }
    }

    @Override
    public void onFollowStateChanged(String userToken, boolean follow) {
        if (contentFragment != null) {
            contentFragment.onFollowStateChanged(userToken, follow);
        }
    }

    @Override
    public void onBackRequested() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void onUserTokenChanged(String userToken) {
        if (userDetailFragment != null) {
            userDetailFragment.reloadUser(userToken);
            // The video list loads now only if the user page is showing; otherwise the next drag
            // away from page 0 loads it.
            if (viewPager.getCurrentItem() == 1) {
                userDetailFragment.loadVideoList();
            }
        }
    }

    @Override
    public void onVideoCountChanged(int listType, int listSize) {
        Logger.log("list type -> {}, list size -> {}, follow page -> {}, recommend page -> {}",
                listType, listSize, followPageVisited, recommendPageVisited);
        // Unlike setTab, this also requires the current tab to have been visited. For example,
        // with currentPage 0, listType 0 and listSize 5 but followPageVisited false, swiping stays
        // locked until setTab(0).
        if (listType == 0) {
            followListNonEmpty = listSize > 0;
        } else if (listType == 1) {
            recommendListNonEmpty = listSize > 0;
        }

        if (currentPage == 0) {
            viewPager.setScrollable(followListNonEmpty && followPageVisited);
        } else if (currentPage == 1) {
            viewPager.setScrollable(recommendListNonEmpty && recommendPageVisited);
        } else {
            viewPager.setScrollable(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back only on the user page, where it switches to the content page; on page 0 it
        // returns false so the activity handles it.
        boolean handled = true;
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void onRefresh2() {
        if (contentFragment != null) {
            contentFragment.onRefresh2();
        }
    }

    @Override
    public void onResumeRefresh() {
        if (contentFragment != null) {
            contentFragment.onResumeRefresh();
        }
    }

    @Override
    public void scrollToTop() {
        if (contentFragment != null) {
            contentFragment.scrollToTop();
        }
    }

    @Override
    public void onUserDetailSelected() {

    }

    @Override
    public void onContentSelected() {

    }

    @Override
    public void onContentShown() {
        if (contentFragment != null) {
            contentFragment.onContentShown();
        }
    }

    @Override
    public void onContentHidden() {
        if (contentFragment != null) {
            contentFragment.onContentHidden();
        }
    }

    /**
     * Keeps contentFragment and userDetailFragment pointing at the instances the pager actually
     * shows.
     */
    private class ContentPagerAdapter extends FragmentStatePagerAdapter {

        ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (contentFragment == null) {
                        contentFragment = new ContentFragment();
                    }
                    fragment = contentFragment;
                    break;
                case 1:
                    if (userDetailFragment == null) {
                        userDetailFragment = new UserDetailFragment();
                    }
                    fragment = userDetailFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After state restore, the FragmentManager can return a restored fragment without
            // calling getItem, so the fields are reassigned from whatever instance comes back.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                contentFragment = (ContentFragment) fragment;
            } else if (position == 1) {
                userDetailFragment = (UserDetailFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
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
