/*
 * Robolectric tests of HomeActivity built directly, with the user set up as a visitor or logged in
 * through AppTestBase beforehand. They cover the drawer lock and login guide, content tabs and the
 * pager, discovery categories, red points, drawer counts and entries, the cart's authorisation
 * through the trade SDK, and back and volume keys. The helpers locate fragments by type through
 * the nested fragment managers: activity, HomeFragment, ContentFragment, then tabs by tag. Private
 * view state is read by reflection. The controller field keeps the last built activity so a test
 * can send it new intents.
 */
package com.zaldelia.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.TradeWebActivity;
import com.jalrario.trade.android.sdk.ali.AliAuthorizationActivity;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.account.phone.PhoneActivity;
import com.zaldelia.app.account.userdetail.UserDetailFragment;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.source.person.PersonRepository;
import com.zaldelia.app.data.source.person.remote.PersonRemoteDataSource;
import com.zaldelia.app.home.content.CartDialogFragment;
import com.zaldelia.app.home.content.ContentFragment;
import com.zaldelia.app.home.content.DiscoveryFragment;
import com.zaldelia.app.home.main.HomeActivity;
import com.zaldelia.app.home.main.HomeDrawerFragment;
import com.zaldelia.app.home.main.HomeFragment;
import com.zaldelia.app.home.main.dialogs.HomeGuideDialogFragment;
import com.zaldelia.app.setting.main.SettingActivity;
import com.zaldelia.app.usercenter.FansFollowActivity;
import com.zaldelia.app.usercenter.SearchUserActivity;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.zaldelia.app.video.grid.VideoGridFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The home screen from its own activity, against the stand-in server. */
public class HomeActivityTest extends AppTestBase {
    /**
     * Each home() call replaces this with the newly built activity.
     */
    private ActivityController<HomeActivity> controller;

    private HomeActivity home() {
        // setup runs the activity through create, start and resume; idle then lets posted work
        // finish before tests look at views.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Returns the first fragment of the type, or null. Callers that chain on the result throw
     * NullPointerException when it is absent.
     */
    private static <F extends Fragment> F find(List<Fragment> fragments, Class<F> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static HomeFragment homeFragment(HomeActivity home) {
        return find(home.getSupportFragmentManager().getFragments(), HomeFragment.class);
    }

    private static ContentFragment content(HomeActivity home) {
        return find(homeFragment(home).getChildFragmentManager().getFragments(), ContentFragment.class);
    }

    private static View drawer(HomeActivity home) {
        return find(home.getSupportFragmentManager().getFragments(), HomeDrawerFragment.class).getView();
    }

    private static Fragment tab(HomeActivity home, String tag) {
        return content(home).getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The type a red point shows: 0 none, 1 a dot, 2 a count. */
    private static int dot(View view, int id) {
        // Reads the badge's private field "type" by reflection, so it breaks if the badge class
        // drops or renames that field.
        return (Integer) ReflectionHelpers.getField(view.findViewById(id), "type");
    }

    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    private static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the next one started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerLockedForVisitorUnlockedAfterLoginGuideShownOnce() {
        visitor();
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.dl_main);
        // A visitor gets a drawer locked closed, the guide dialog, and the login button.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(HomeGuideDialogFragment.class.getSimpleName()));
        assertTrue(home.findViewById(R.id.btn_login).isShown());

        login("13800000003");
        // The same action the sign-in flow starts home with; delivering it unlocks the drawer and
        // hides the login button.
        controller.newIntent(new Intent("com.zaldelia.action.LOGIN_SUCCESS"));
        idle();
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertFalse(home.findViewById(R.id.btn_login).isShown());

        // A second home, built after the guide was shown once, adds no guide dialog.
        assertNull(home().getSupportFragmentManager().findFragmentByTag(HomeGuideDialogFragment.class.getSimpleName()));
    }

    @Test
    public void contentTabsAndTheHomePagerFollowingTheRecommendList() {
        visitor();
        HomeActivity home = home();
        View pager = home.findViewById(R.id.vp_home);
        // the recommend list's videos unlock the pager and give the user page its user
        assertFalse(tab(home, "VideoPagerFragment_recommend").isHidden());
        // The pager's private scrollable flag turns true only after the recommend list loads its
        // videos.
        await(() -> (Boolean) ReflectionHelpers.getField(pager, "scrollable"));
        UserDetailFragment userPage = find(homeFragment(home).getChildFragmentManager().getFragments(), UserDetailFragment.class);
        // The user page is handed a user token from the loaded videos.
        assertNotNull(ReflectionHelpers.getField(userPage, "userToken"));

        click(home, R.id.fl_discovery);
        assertTrue(home.findViewById(R.id.tv_discovery).isSelected());
        assertFalse(tab(home, DiscoveryFragment.class.getSimpleName()).isHidden());
        assertTrue(tab(home, "VideoPagerFragment_recommend").isHidden());
        // Leaving recommend for discovery hides the recommend tab and locks the pager again.
        assertFalse((Boolean) ReflectionHelpers.getField(pager, "scrollable"));

        // the follow tab asks a visitor to log in, then goes back to recommend
        click(home, R.id.fl_focus);
        // For a visitor, the follow tab starts PhoneActivity instead of showing follow content.
        assertEquals(PhoneActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        later(500);
        assertTrue(home.findViewById(R.id.tv_recommend).isSelected());
        assertFalse(tab(home, "VideoPagerFragment_recommend").isHidden());
        // Half a second later recommend is selected again, and the follow tab was never added.
        assertNull(tab(home, "VideoPagerFragment_follow"));
    }

    @Test
    public void discoveryLoadsCategoriesAsTabsAndAGridForEach() {
        visitor();
        HomeActivity home = home();
        click(home, R.id.fl_discovery);
        DiscoveryFragment discovery = (DiscoveryFragment) tab(home, DiscoveryFragment.class.getSimpleName());
        View root = discovery.getView();
        // The wait is for "美食", the last title checked; the loop then confirms all three
        // categories as tabs.
        await(() -> shows(root.findViewById(R.id.siv_discovery), "美食"));
        for (String title : new String[]{"美妆", "数码", "美食"}) {
            assertTrue(title, shows(root.findViewById(R.id.siv_discovery), title));
        }
        assertFalse(root.findViewById(R.id.tv_empty).isShown());
        VideoGridFragment grid = find(discovery.getChildFragmentManager().getFragments(), VideoGridFragment.class);
        // The first category's grid fills its private videos list from the server.
        await(() -> !((List<?>) ReflectionHelpers.getField(grid, "videos")).isEmpty());

        ((ViewPager) root.findViewById(R.id.vp_discovery)).setCurrentItem(2);
        idle();
        // After moving to item 2, the discovery fragment holds three child fragments.
        assertEquals(3, discovery.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void redPointsLoadOnResumeAndAreReadAndReportedOnTap() {
        // someone follows 木木: a counted "follow" point, reported when read
        String wood = login("13800000003").getUserToken();
        login("13800000002");
        PersonRepository.getInstance(PersonRemoteDataSource.getInstance()).followPerson(wood).blockingFirst();
        // Logging back in as the first user lets the home screen load that new follow as a counted
        // point.
        login("13800000003");

        HomeActivity home = home();
        View drawer = drawer(home);
        View header = home.findViewById(R.id.fl_home);
        // The like point becomes type 2, a count; setting and talent show plain dots.
        await(() -> dot(drawer, R.id.rpv_like) == 2);
        assertEquals(1, dot(drawer, R.id.rpv_setting));
        assertEquals(1, dot(drawer, R.id.rpv_talent));

        // Clearing the flag first means the check below sees only an invalidation caused by the
        // tap.
        shadowOf((View) drawer.findViewById(R.id.rpv_like)).clearWasInvalidated();
        click(drawer, R.id.btn_like);
        assertEquals(FansFollowActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertEquals(0, dot(drawer, R.id.rpv_like));
        // the fixed-size badge keeps its bounds, so it must be redrawn to lose its dot
        assertTrue(shadowOf((View) drawer.findViewById(R.id.rpv_like)).wasInvalidated());
        // The read is reported: the server's follow point count turns to "0".
        await(() -> "0".equals(Injection.provideHomeRepository(home).getHomeDrawerRedPointModel().blockingFirst()
                .getResult().get("follow").getCount()));
        // the header's drawer button keeps its dot while any drawer point is unread
        assertEquals(1, dot(header, R.id.red_point_view));

        click(drawer, R.id.btn_setting);
        ShadowActivity.IntentForResult setting = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        // Settings is started for a result under request code 12288.
        assertEquals(12288, setting.requestCode);
        assertEquals(0, dot(drawer, R.id.rpv_setting));
        click(drawer, R.id.btn_talent);
        assertEquals(0, dot(drawer, R.id.rpv_talent));
        // Once all three drawer points are read, the header's drawer button loses its dot.
        assertEquals(0, dot(header, R.id.red_point_view));
    }

    @Test
    public void drawerShowsTheUsersCountsWhenOpenedAndOpensItsEntries() {
        login("13800000001");
        HomeActivity home = home();
        View drawer = drawer(home);
        DrawerLayout layout = home.findViewById(R.id.dl_main);
        layout.openDrawer(GravityCompat.START, false);
        TextView income = drawer.findViewById(R.id.tv_income);
        // Opening the drawer loads the user's counts; the income text arrives asynchronously.
        await(() -> "1288.50".equals(income.getText().toString()));
        assertEquals("1", ((TextView) drawer.findViewById(R.id.tv_like_count)).getText().toString());
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.btn_record).getVisibility());

        PersonModel someone = new PersonModel();
        // Posting a FollowEvent raises the shown like count from 1 to 2 without another request.
        com.shizhefei.eventbus.EventBus.get(FollowEvent.class).onFollow(someone);
        assertEquals("2", ((TextView) drawer.findViewById(R.id.tv_like_count)).getText().toString());

        // the drawer stays open under the share sheet, and closes after an entry that opens a screen
        final List<Integer> moves = new ArrayList<>();
        // Records every drawer state change from here on.
        layout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                moves.add(newState);
            }
        });
        click(drawer, R.id.btn_share);
        later(500);
        // The share sheet leaves the drawer where it is, so no state change is recorded.
        assertTrue(moves.isEmpty());
        click(drawer, R.id.btn_search);
        assertEquals(SearchUserActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        later(500);
        // An entry that starts a screen closes the drawer, which passes through STATE_SETTLING.
        assertTrue(moves.contains(DrawerLayout.STATE_SETTLING));
    }

    @Test
    public void cartButtonAndPopupGoThroughTheTradeSdksAuthorisationToTheCartAndOrderPages() {
        visitor();
        HomeActivity home = home();
        click(home, R.id.btn_cart);
        ShadowActivity.IntentForResult cart = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AliAuthorizationActivity.class.getName(), cart.intent.getComponent().getClassName());
        // For a visitor the cart button goes to the trade SDK's authorisation under request code
        // 0x3000, with jutrade_author_type 0 for the cart.
        assertEquals(0x3000, cart.requestCode);
        assertEquals(0, cart.intent.getIntExtra("jutrade_author_type", -1));

        CartDialogFragment popup = new CartDialogFragment();
        popup.show(content(home).getChildFragmentManager(), CartDialogFragment.class.getSimpleName());
        idle();
        // The popup's order entry asks for authorisation as well, with type 1, and dismisses the
        // popup.
        popup.getDialog().findViewById(R.id.btn_order).performClick();
        idle();
        ShadowActivity.IntentForResult order = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, order.intent.getIntExtra("jutrade_author_type", -1));
        assertNull(content(home).getChildFragmentManager().findFragmentByTag(CartDialogFragment.class.getSimpleName()));

        // the authorisation signs the Taobao user in and opens the configured cart page
        await(() -> JuTradeSDK.getConfig() != null);
        AliAuthorizationActivity authorisation = Robolectric.buildActivity(AliAuthorizationActivity.class, cart.intent).setup().get();
        click(authorisation, R.id.authorization_btn);
        // Authorising finishes with RESULT_OK and starts the trade web page, which loads the
        // server's cart page with a query string.
        assertEquals(Activity.RESULT_OK, shadowOf(authorisation).getResultCode());
        TradeWebActivity page = Robolectric.buildActivity(TradeWebActivity.class, nextStarted(authorisation)).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server() + "/page/cart?"));

        // authorised, the cart button opens the popup, whose order entry opens the order page
        click(home, R.id.btn_cart);
        popup = (CartDialogFragment) content(home).getChildFragmentManager().findFragmentByTag(CartDialogFragment.class.getSimpleName());
        click(popup.getDialog().findViewById(R.id.btn_order));
        // The order entry now opens the order page directly, passing its URL as extra_main_url.
        assertEquals(server() + "/page/order", nextStarted(home).getStringExtra("extra_main_url"));
    }

    @Test
    public void backLeavesTheUserPageThenExitsOnASecondPressAndVolumeKeysShowTheBar() {
        visitor();
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.vp_home);
        homeFragment(home).showUserDetailPage();
        // With the user page showing, back returns the pager to item 0 and shows no toast.
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertNull(ShadowToast.getLatestToast());

        home.onBackPressed();
        // On the feed, the first back shows the exit tip and keeps the activity; the second back
        // finishes it.
        assertEquals(home.getString(R.string.home_back_press_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        View bar = home.findViewById(R.id.volume_bar);
        // onKeyDown handles volume up by showing the volume bar, which hides itself again within
        // two seconds.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(View.VISIBLE, bar.getVisibility());
        later(2000);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
