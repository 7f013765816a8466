/*
 * Hosts the home screen: a start-side drawer holding HomeDrawerFragment and a content area holding
 * HomeFragment, with the content sliding sideways as the drawer opens. Most callbacks from
 * fragments, the pager and the video screens look up HomeFragment by its tag and are forwarded to
 * it if it implements the matching interface. A DrawerPresenter loads red-point and user-extra
 * data behind IntervalUtils checks, and its results go to the shared managers. The drawer stays
 * locked closed unless an account is logged in and no user detail page has locked it; volume keys
 * drive an on-screen volume bar.
 */
package com.zaldelia.app.home.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldelia.app.R;
import com.zaldelia.app.account.forbid.AccountSyncHelper;
import com.zaldelia.app.account.userdetail.UserDetailHostCallback;
import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.common.utils.IntervalUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.RedPointManager;
import com.zaldelia.app.data.model.HomeUserExtraModel;
import com.zaldelia.app.data.model.RedPointModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.home.content.HomeContentCallback;
import com.zaldelia.app.home.main.dialogs.HomeGuideDialogFragment;
import com.zaldelia.app.setting.update.UpdateChecker;
import com.zaldelia.app.ui.components.VolumeBar;
import com.zaldelia.app.utils.cache.CacheManager;
import com.zaldelia.app.utils.extras.DensityUtils;
import com.zaldelia.app.utils.extras.KeyboardUtils;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.zaldelia.app.utils.extras.VolumeKeyHandler;
import com.zaldelia.app.video.pager.VideoPagerCallback;
import com.zaldelia.app.video.play.VideoDetailListener;

import java.util.List;
import java.util.Map;

/**
 * description: 首页Activity容器
 */
public class HomeActivity extends BaseActivity implements DrawerLayout.DrawerListener,
        UserDetailHostCallback, HomeContentCallback, DrawerStateListener, PageSelectionListener,
        HomeDrawerContract.View, VolumeKeyHandler.VolumeListener, VideoPagerCallback,
        VideoDetailListener {

    private DrawerLayout drawerLayout;

    /**
     * Content container that onDrawerSlide, onDrawerOpened and onDrawerClosed shift sideways; it
     * also carries the delayed keyboard hide in onResume.
     */
    private View contentView;

    private VolumeBar volumeBar;

    /**
     * Hides the volume bar; it is kept as one instance so onVolumeChanged can remove a pending run
     * before posting it again.
     */
    private final Runnable hideVolumeBar = () -> volumeBar.setVisibility(View.GONE);

    /**
     * Set while a user detail page is selected; while true, updateDrawerLock keeps the drawer
     * locked even for a logged-in account.
     */
    private boolean drawerLocked;

    private DrawerPresenter presenter;

    /**
     * Time of the last back press that only showed the exit hint; it starts at 0, so the first
     * press never exits.
     */
    private long lastBackPressTime;

    private VolumeKeyHandler keyHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // checkPermissions also creates keyHandler, so it must run before keyHandler.notifyVolume
        // below; initViews must come before updateDrawerLock, which uses drawerLayout.
        checkPermissions();
        initViews();
        initFragments();
        updateDrawerLock();
        keyHandler.notifyVolume();
        // The presenter is created here, before onResume first uses it to load red points.
        initPresenter();
        AccountSyncHelper.checkAccountStatus(this);
        showGuideDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateDrawerLock();
        // A fresh presenter replaces the field on every new intent after the previous one is
        // unsubscribed; onDestroy unsubscribes whichever one is current then.
        presenter.unsubscribe();
        initPresenter();
        // Only the login and logout actions do anything beyond the drawer lock and the presenter
        // reset; other or missing actions end here.
        if (null != intent.getAction()) {
            if (intent.getAction().equals("com.zaldelia.action.LOGIN_SUCCESS")) {
                AccountSyncHelper.checkAccountStatus(this);
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof RefreshListener) {
                        ((RefreshListener) fragment).onRefresh2();
                    }
                }
                presenter.loadRedPointModels();
                // Stores the load time under the same key that onResume passes to
                // IntervalUtils.isNeedLoad with the dot interval.
                CacheManager.getDefaultCache()
                        .put("key_last_load_red_point_ts", CommonHelper
                                .getCurrentAdjustTime());
            } else if (intent.getAction().equals("com.zaldelia.action.LOGOUT_SUCCESS")) {
                clearFragmentsOnLogout();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentView.postDelayed(() -> KeyboardUtils.hideKeyboard(HomeActivity.this), 100);
        // Red points are requested only for a logged-in account, and only when
        // IntervalUtils.isNeedLoad allows it for the configured dot interval.
        if (AccountManager.isAccountLogin()) {
            if (IntervalUtils.isNeedLoad("key_last_load_red_point_ts",
                    CommonHelper.getConfigModel().getDotInterval())) {
                presenter.loadRedPointModels();
            }
        }
        UpdateChecker.checkUpdateDaily(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        keyHandler.release();
        presenter.unsubscribe();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs every time the window regains focus, not only on first display, so onHomeShow can
        // be called many times per instance.
        if (hasFocus) {
            ((BaseApplication) getApplication()).getApplicationActionProxy().onHomeShow(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked: after any permission result, having both storage
        // permissions granted scrolls HomeFragment back to the top.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
            if (fragment instanceof ScrollListener) {
                ((ScrollListener) fragment).scrollToTop();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume handler gets the key first; only keys it does not consume reach the default
        // handling.
        if ((null != keyHandler && keyHandler.handleKeyEvent(keyCode, event)) || super.onKeyDown
                (keyCode, event)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void checkPermissions() {
        // If any one of the six permissions is denied, all six are requested together with request
        // code 20; the result arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                        PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_NETWORK_STATE) ==
                        PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WAKE_LOCK) ==
                        PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.WAKE_LOCK
            }, 20);
        }
        // Created whether or not permissions were requested; onCreate, onKeyDown and onDestroy all
        // rely on it existing.
        keyHandler = new VolumeKeyHandler(this, this);
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_main);
        contentView = findViewById(R.id.fl_home);
        volumeBar = (VolumeBar) findViewById(R.id.volume_bar);
        View drawer = findViewById(R.id.fl_drawer);
        ViewGroup.LayoutParams lp = drawer.getLayoutParams();
        // The drawer is six sevenths of the screen width, multiplied before dividing to keep
        // integer precision. A 1080 px screen gives 6480 / 7 = 925 px, while 1080 / 7 * 6 would
        // give 924.
        int width = DensityUtils.getScreenWidth(this) * 6 / 7;
        // If the drawer view has no layout params yet, new DrawerLayout params anchor it to the
        // start edge at full height.
        if (lp == null) {
            lp = new DrawerLayout.LayoutParams(width, ViewGroup.LayoutParams
                    .MATCH_PARENT, Gravity.START);
        } else {
            lp.width = width;
        }
        drawer.setLayoutParams(lp);
        // A transparent scrim leaves the content undimmed; onDrawerSlide moves it sideways
        // instead.
        drawerLayout.setScrimColor(ContextCompat.getColor(this, android.R.color.transparent));
        drawerLayout.addDrawerListener(this);
    }

    private void initFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments are tagged with their simple class names; the forwarding methods below
        // find HomeFragment by that tag.
        ft.replace(R.id.fl_drawer, new HomeDrawerFragment(), HomeDrawerFragment.class.getSimpleName());
        ft.replace(R.id.fl_home, new HomeFragment(), HomeFragment.class.getSimpleName());
        ft.commit();
    }

    private void updateDrawerLock() {
        // LOCK_MODE_UNDEFINED lets the lock mode fall back to the layout's default so the drawer
        // can be swiped open; every other case locks it closed.
        if (AccountManager.isAccountLogin() && !drawerLocked) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED, GravityCompat
                    .START);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat
                    .START);
        }
    }

    private void showGuideDialog() {
        if (!AppSettings.getBoolean("is_guide_shown", false)) {
            // The flag is saved before showing, so the guide appears at most once even if showing
            // is interrupted.
            AppSettings.setBoolean("is_guide_shown", true);
            HomeGuideDialogFragment fragment = new HomeGuideDialogFragment();
            fragment.show(getSupportFragmentManager(), HomeGuideDialogFragment.class.getSimpleName());
        }
    }

    @Override
    public void onUserDetailSelected() {
        // Selecting a user detail page locks the drawer and records it, so later updateDrawerLock
        // calls keep it locked.
        drawerLocked = true;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat
                .START);
    }

    @Override
    public void onContentSelected() {
        // Clears the user detail lock, then unlocks only for a logged-in account, matching
        // updateDrawerLock.
        drawerLocked = false;
        if (AccountManager.isAccountLogin()) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED, GravityCompat.START);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
    }

    /**
     * Also called from onDrawerOpened. Besides forwarding to HomeFragment, it requests the user
     * extra model for a logged-in account when IntervalUtils.isNeedLoad allows it for the profile
     * request interval.
     */
    @Override
    public void onContentShown() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class
                .getSimpleName());
        if (fragment instanceof PageSelectionListener) {
            ((PageSelectionListener) fragment).onContentShown();
        }
        if (AccountManager.isAccountLogin()) {
            if (IntervalUtils.isNeedLoad("key_last_load_user_extra_ts",
                    CommonHelper.getConfigModel().getProfileRequestInterval())) {
                presenter.loadUserExtraModel();
            }
        }
    }

    @Override
    public void onContentHidden() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class
                .getSimpleName());
        if (fragment instanceof PageSelectionListener) {
            ((PageSelectionListener) fragment).onContentHidden();
        }
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START, true);
    }

    @Override
    public void setTab(int index) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class
                .getSimpleName());
        if (null != fragment && fragment instanceof VideoDetailListener) {
            ((HomeContentCallback) fragment).setTab(index);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Only the start drawer moves the content: its translation is the slide fraction times the
        // drawer width, so at 0.5 with a 925 px drawer the content shifts 462.5 px.
        if (drawerView.getId() == R.id.fl_drawer) {
            contentView.setTranslationX(slideOffset * drawerView.getWidth());
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // The open and closed callbacks set the exact end positions, the full drawer width here
        // and 0 below, and tell HomeFragment its content was shown or hidden.
        contentView.setTranslationX(drawerView.getWidth());
        onContentShown();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        contentView.setTranslationX(0);
        onContentHidden();
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void showUserDetailPage() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class
                .getSimpleName());
        if (null != fragment && fragment instanceof VideoDetailListener) {
            ((VideoDetailListener) fragment).showUserDetailPage();
        }
    }

    @Override
    public void onVideoSelected(int index) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class
                .getSimpleName());
        if (fragment != null && fragment instanceof VideoDetailListener) {
            ((VideoDetailListener) fragment).onVideoSelected(index);
        }
    }

    @Override
    public void onVideoDetailLoaded(VideoDetailModel model) {
    }

    @Override
    public void setTabBarState(boolean isHide, boolean withAnimation) {
        // Only hiding acts, by closing the drawer, after 500 ms when animated; a request to show
        // does nothing.
        if (isHide) {
            if (withAnimation) {
                drawerLayout.postDelayed(() -> drawerLayout.closeDrawer(GravityCompat.START), 500);
            } else {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments that handle back are asked in getFragments order, and the first one returning
        // true ends the search. Only after that does the activity close the drawer or apply the
        // double-press exit.
        boolean handled = false;
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof BackPressHandler) {
                handled = ((BackPressHandler) fragment).onBackPressed();
                if (handled) {
                    break;
                }
            }
        }
        if (!handled) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
                // Reached when the previous hint came less than 2000 ms ago: a hint at 10000 ms
                // followed by a press at 11500 ms exits.
                super.onBackPressed();
            } else {
                ToastUtil.showToast(this, R.string.home_back_press_tip);
                lastBackPressTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onFollowStateChanged(String uid, boolean followed) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class
                .getSimpleName());
        if (null != fragment && fragment instanceof UserDetailHostCallback) {
            ((UserDetailHostCallback) fragment).onFollowStateChanged(uid, followed);
        }
    }

    @Override
    public void onBackRequested() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class
                .getSimpleName());
        if (null != fragment && fragment instanceof UserDetailHostCallback) {
            ((UserDetailHostCallback) fragment).onBackRequested();
        }
    }

    @Override
    public void onProfileUpdated() {

    }

    @Override
    public void onUserTokenChanged(String message) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class
                .getSimpleName());
        if (fragment != null && fragment instanceof VideoPagerCallback) {
            ((VideoPagerCallback) fragment).onUserTokenChanged(message);
        }
    }

    @Override
    public void onVideoCountChanged(int position, int videoCount) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class
                .getSimpleName());
        if (fragment != null && fragment instanceof VideoPagerCallback) {
            ((VideoPagerCallback) fragment).onVideoCountChanged(position, videoCount);
        }
    }

    @Override
    public void onVolumeChanged(int current, int max, boolean isKeyDown) {
        if (isKeyDown) {
            // Removing the pending hide before re-posting restarts the 2000 ms timer on each key
            // press, so the bar hides 2000 ms after the last one.
            volumeBar.removeCallbacks(hideVolumeBar);
            volumeBar.setVisibility(View.VISIBLE);
            volumeBar.postDelayed(hideVolumeBar, 2000);
        }
        // The level is updated even for changes not caused by a key, while the bar's visibility
        // stays as it is.
        volumeBar.setVolume(current, max);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 12288 resets HomeFragment; other codes and
        // results are ignored.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 12288:
                    Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName());
                    if (null != fragment && fragment instanceof VideoPagerCallback) {
                        ((RefreshListener) fragment).onReset();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On logout each RefreshListener fragment refreshes and the drawer is locked closed.
     * drawerLocked is left unchanged, so a later updateDrawerLock still depends on login state.
     */
    private void clearFragmentsOnLogout() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RefreshListener) {
                ((RefreshListener) fragment).onResumeRefresh();
            }
        }
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat
                .START);
    }

    @Override
    public void initPresenter() {
        // The presenter subscribes as soon as it is created.
        presenter = new DrawerPresenter(this, Injection.provideHomeRepository(this), Injection
                .provideSchedulerProvider());
        presenter.subscribe();
    }

    @Override
    public void showRedPoints(Map<String, RedPointModel> models) {
        // Red-point and user-extra results are handed straight to the shared managers rather than
        // kept in this activity.
        RedPointManager.notifyRedLoad(models);
    }

    @Override
    public void showUserExtra(HomeUserExtraModel extraModel) {
        AccountManager.updateHomeUserExtraModel(extraModel);
    }
}
