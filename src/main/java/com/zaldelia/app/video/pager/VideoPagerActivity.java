/*
 * Hosts a pager with up to two pages. Page 0 is a VideoPagerFragment built from the launching
 * intent's station data; page 1, present only when the station asks for user details, is a
 * UserDetailFragment. Fragments report back through the callback interfaces, and the activity
 * relays video selection, follow changes and user token changes between the two pages. Volume keys
 * go to a VolumeKeyHandler that drives the volume bar. Back presses are offered to fragments
 * first, then return to page 0, and only then close the activity.
 */
package com.zaldelia.app.video.pager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.zaldelia.app.R;
import com.zaldelia.app.account.userdetail.UserDetailFragment;
import com.zaldelia.app.account.userdetail.UserDetailHostCallback;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.home.main.BackPressHandler;
import com.zaldelia.app.VideoStations;
import com.zaldelia.app.ui.components.VolumeBar;
import com.zaldelia.app.utils.extras.VolumeKeyHandler;
import com.zaldelia.app.video.VideoPagerStation;
import com.zaldelia.app.video.play.VideoDetailListener;

import java.util.ArrayList;

public class VideoPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener
        , UserDetailHostCallback, VolumeKeyHandler.VolumeListener, VideoPagerCallback, VideoDetailListener {

    private VolumeBar volumeBar;
    private DirectionalViewPager viewPager;
    private boolean showUserDetail;
    private VideoPagerFragment videoFragment;
    private UserDetailFragment userDetailFragment;

    private VolumeKeyHandler keyHandler;

    /**
     * Kept as a single instance so that removeCallbacks can cancel the exact hide that was posted.
     */
    private final Runnable hideVolumeBar = () -> volumeBar.setVisibility(View.GONE);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_pager);
        volumeBar = (VolumeBar) findViewById(R.id.volume_bar);
        viewPager = (DirectionalViewPager) findViewById(R.id.vp_content);

        keyHandler = new VolumeKeyHandler(this, this);
        keyHandler.notifyVolume();

        VideoPagerStation station = VideoStations.createVideoPagerStationFromIntent(getIntent());
        videoFragment = new VideoPagerFragment();
        Bundle args = new Bundle();
        args.putInt("key_video_list_type", station.getListType());
        // Category and user token are only put when non-null, so the fragment finds them absent
        // rather than null.
        if (station.getDiscoveryCategory() != null) {
            args.putParcelable("key_category", station.getDiscoveryCategory());
        }
        if (station.getUserToken() != null) {
            args.putString("key_user_token", station.getUserToken());
        }
        // A null array gives an empty list; every element must be a VideoDetailModel, or the cast
        // throws ClassCastException.
        Parcelable[] videoModels = station.getVideoList();
        ArrayList<VideoDetailModel> videoList = new ArrayList<>();
        for (Parcelable model : videoModels != null ? videoModels : new Parcelable[0]) {
            videoList.add((VideoDetailModel) model);
        }
        args.putParcelableArrayList("key_video_list", videoList);
        args.putInt("key_current_index", station.getCurrentIndex());
        args.putBoolean("key_show_back_btn", station.getShowBackBtn());
        videoFragment.setArguments(args);
        showUserDetail = station.getShowUserDetail();
        // Without user detail this fragment stays null and getCount reports one page, so page 1
        // never exists.
        if (showUserDetail) {
            userDetailFragment = new UserDetailFragment();
        }

        // Paging stays off until onVideoCountChanged reports at least one video.
        viewPager.setScrollable(false);
        viewPager.setAdapter(new VideoPagerAdapter());
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void showUserDetailPage() {
        // Ignored when there is no user detail page, since index 1 does not exist.
        if (userDetailFragment != null) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onVideoSelected(int currentIndex) {
        videoFragment.onVideoSelected(currentIndex);
    }

    @Override
    public void onVideoDetailLoaded(VideoDetailModel model) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyHandler != null) {
            keyHandler.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The volume handler sees the key first; only keys it does not handle fall through to
        // default handling.
        if (keyHandler != null) {
            result = keyHandler.handleKeyEvent(keyCode, event);
        }
        return result || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        // Fragments are asked in manager order, and the first that returns true stops the search.
        // Otherwise a back on page 1 returns to page 0, and only a back on page 0 that nothing
        // handled closes the activity normally.
        for (Fragment frag : getSupportFragmentManager().getFragments()) {
            if (frag instanceof BackPressHandler) {
                handled = ((BackPressHandler) frag).onBackPressed();
            }
            if (handled) {
                break;
            }
        }
        if (!handled && viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            handled = true;
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    /**
     * A pending hide of the bar is removed before a new hide is posted. This way
     * repeated changes keep the bar up until 2 seconds after the last one.
     */
    @Override
    public void onVolumeChanged(int current, int max, boolean shouldShow) {
        if (shouldShow) {
            volumeBar.removeCallbacks(hideVolumeBar);
            volumeBar.setVisibility(View.VISIBLE);
            volumeBar.postDelayed(hideVolumeBar, 2000L);
        }
        volumeBar.setVolume(current, max);
    }

    @Override
    public void onUserTokenChanged(String userToken) {
        // Reloads the user page for the given token when that page exists; with no user page the
        // change is dropped.
        if (userDetailFragment != null) {
            userDetailFragment.reloadUser(userToken);
        }
    }

    @Override
    public void onVideoCountChanged(int pos, int total) {
        // With zero videos the pager is locked on page 0, so the user page cannot be reached by
        // swiping.
        viewPager.setScrollable(total > 0);
    }

    @Override
    public void onFollowStateChanged(String targetToken, boolean followed) {
        // Passes follow changes made on the user page to the video fragment.
        videoFragment.onFollowStateChanged(targetToken, followed);
    }

    @Override
    public void onProfileUpdated() {
    }

    @Override
    public void onBackRequested() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Any movement away from page 0 calls loadVideoList on the user detail fragment. It is
     * called on every scroll frame, not once.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0 && positionOffset > 0 && userDetailFragment != null) {
            userDetailFragment.loadVideoList();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Tells the video fragment whether page 0 or page 1 became current; any other position is
        // ignored.
        if (position == 0) {
            videoFragment.onContentSelected();
        } else if (position == 1) {
            videoFragment.onUserDetailSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class VideoPagerAdapter extends FragmentStatePagerAdapter {

        VideoPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragments created in onCreate rather than new ones; positions other than
            // 0 and 1 give null, and with showUserDetail false only position 0 is requested.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = videoFragment;
                    break;
                case 1:
                    fragment = userDetailFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return showUserDetail ? 2 : 1;
        }
    }
}
