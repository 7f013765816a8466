/*
 * Hosts a video page and, when the route asks for one, a user-detail page, in a pager that cannot
 * be swiped until the video detail has loaded. onCreate reads the route, builds the VideoFragment
 * with its arguments and the optional UserDetailFragment, and the adapter serves those two
 * instances. Page changes either bring the video to the front or pause it. Volume keys go through
 * VolumeKeyHandler, which reports back to onVolumeChanged to show the volume bar.
 */
package com.zaldelia.app.video.play;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.DirectionalViewPager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.account.userdetail.UserDetailFragment;
import com.zaldelia.app.account.userdetail.UserDetailHostCallback;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.home.main.BackPressHandler;
import com.zaldelia.app.ui.components.VolumeBar;
import com.zaldelia.app.utils.extras.VolumeKeyHandler;
import com.zaldelia.app.video.VideoDetailStation;

public class VideoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        UserDetailHostCallback, VolumeKeyHandler.VolumeListener, VideoDetailListener {

    private boolean hasUserPage;
    private DirectionalViewPager viewPager;
    private VolumeBar volumeBar;
    private VideoFragment videoFragment;
    private VolumeKeyHandler volumeController;
    private UserDetailFragment userDetailFragment;
    /**
     * onVolumeChanged posts this with a delay to hide the bar again.
     */
    private final Runnable hideVolumeBar = () -> volumeBar.setVisibility(View.GONE);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        volumeBar = findViewById(R.id.volume_bar);
        viewPager = findViewById(R.id.vp_content);

        volumeController = new VolumeKeyHandler(this, this);
        volumeController.notifyVolume();

        VideoDetailStation station = StationRouter.VideoStations.createVideoDetailStationFromIntent(getIntent());

        // Decides whether page 1 exists: getCount returns 2 when true and 1 otherwise, and the
        // user fragment is created only in that case.
        hasUserPage = station.getShowUserDetail();

        // Video 页面
        videoFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_video_id", station.getVideoId());
        bundle.putParcelable("key_video_model", station.getVideoModel());
        bundle.putBoolean("key_show_back_btn", true);
        videoFragment.setArguments(bundle);

        if (hasUserPage) {
            userDetailFragment = new UserDetailFragment();
        }

        // Swiping stays off until onVideoDetailLoaded turns it on, and it does so only when a user
        // page exists.
        viewPager.setScrollable(false);
        viewPager.setAdapter(new VideoPagerAdapter());
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (volumeController != null) {
            volumeController.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The handler consumes volume keys when it claims them; any other key falls through to the
        // default handling.
        boolean able = volumeController != null && volumeController.handleKeyEvent(keyCode, event);
        return able || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVolumeChanged(int currentVolume, int maxVolume, boolean isVisibility) {
        if (isVisibility) {

            // The handler is null while the bar is detached. This removes the pending hide of the
            // bar, so the bar hides 2000 ms after the latest change.
            if (volumeBar.getHandler() != null) {
                volumeBar.removeCallbacks(hideVolumeBar);
            }

            volumeBar.setVisibility(View.VISIBLE);
            volumeBar.postDelayed(hideVolumeBar, 2000);
        }

        volumeBar.setVolume(currentVolume, maxVolume);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires on every scroll frame while page 0 moves toward page 1, so loadVideoList may be
        // called many times in one swipe.
        if (position == 0 && positionOffset > 0 && userDetailFragment != null) {
            userDetailFragment.loadVideoList();
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (videoFragment != null) {
            // Page 0 puts the video back in front; page 1 pauses playback while the user page is
            // shown.
            if (position == 0) {
                videoFragment.setFrontState(true);
            } else if (position == 1) {
                videoFragment.pausePlayback();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void showUserDetailPage() {
        // Without a user fragment the pager has only one page, so there is nothing to move to.
        if (userDetailFragment != null) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onVideoSelected(int position) {
        // Any selected video closes this screen; the position is not used.
        finish();
    }

    @Override
    public void onVideoDetailLoaded(VideoDetailModel videoDetailModel) {
        if (userDetailFragment != null) {
            // Loads the video author's profile into page 1 and only then allows swiping to it.
            userDetailFragment.reloadUser(videoDetailModel.getUserToken());
            viewPager.setScrollable(true);
        }
    }

    @Override
    public void onFollowStateChanged(String userId, boolean followed) {
        if (videoFragment != null) {
            videoFragment.updateFollowState(userId, followed);
        }
    }

    @Override
    public void onBackRequested() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onProfileUpdated() {

    }

    private class VideoPagerAdapter extends FragmentStatePagerAdapter {

        VideoPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(final int i) {
            // Returns the instances built in onCreate; positions other than 0 and 1 yield null,
            // and getCount keeps the pager from asking for them.
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = videoFragment;
                    break;
                case 1:
                    fragment = userDetailFragment;
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            if (hasUserPage) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first by the first fragment whose BackPressHandler consumes
        // it, then by a return from page 1 to page 0, and otherwise by the default, which finishes
        // the activity.
        boolean processed = false;

        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
                processed = true;
                break;
            }
        }

        if (!processed && viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
            processed = true;
        }

        if (!processed) {
            super.onBackPressed();
        }
    }
}
