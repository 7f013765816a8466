package com.zaldelia.app.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.home.HomeStandin;
import com.zaldelia.app.usercenter.adapter.SearchUserAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Fans and following lists and the user search, from their activities against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserCenterTest {
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        HomeStandin.setUp();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        HomeStandin.tearDown();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        HomeStandin.idle();
        return controller.get();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The lists' screen as the drawer opens it, through its station. */
    private FansFollowActivity fansFollow(String userToken) {
        StationRouter.UserCenterStations.createFansFollowStation().setUserToken(userToken)
                .start(RuntimeEnvironment.getApplication());
        return open(FansFollowActivity.class, nextStarted());
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (PersonModel person : ((SearchUserAdapter) list.getAdapter()).getItems()) {
            names.add(person.getUsername());
        }
        return names;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        HomeStandin.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static View row(RecyclerView list, int viewId) {
        return laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(viewId);
    }

    private static void showPage(Activity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(page);
        HomeStandin.idle();
    }

    @Test
    public void anotherUsersListsAndOwnEmptyLists() {
        String deer = HomeStandin.login("13800000001");
        HomeStandin.login("13800000004");

        FansFollowActivity other = fansFollow(deer);
        RecyclerView following = list(fragment(other, FollowListFragment.class), R.id.recyclerView);
        assertEquals(Arrays.asList("阿杰"), names(following));
        // a page shorter than 10 is the last: the footer says so and asks for no more
        assertTrue(HomeStandin.showsText(laidOut(following), other.getString(R.string.load_no_more)));
        showPage(other, 1);
        assertEquals(Arrays.asList("木木", "阿杰"), names(list(fragment(other, FansListFragment.class), R.id.recyclerView)));

        FansFollowActivity own = fansFollow(AccountManager.getAccount().getUserToken());
        View toSearch = fragment(own, FollowListFragment.class).getView().findViewById(R.id.follow_empty_button);
        assertTrue(toSearch.isShown());
        toSearch.performClick();
        assertEquals(SearchUserActivity.class.getName(), nextStarted().getComponent().getClassName());
        showPage(own, 1);
        assertTrue(HomeStandin.showsText(fragment(own, FansListFragment.class).getView(), own.getString(R.string.fans_empty)));
    }

    @Test
    public void searchByNameFollowAndUnfollowFromARowReachTheOpenFollowList() {
        HomeStandin.login("13800000003");
        RecyclerView following = list(fragment(fansFollow(AccountManager.getAccount().getUserToken()),
                FollowListFragment.class), R.id.recyclerView);
        assertEquals(Arrays.asList("小鹿"), names(following));

        SearchUserActivity search = open(SearchUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchUserActivity.class));
        search.findViewById(R.id.searchuser_view).performClick();
        HomeStandin.idle();
        SearchUserFragment searchFragment = fragment(search, SearchUserFragment.class);
        EditText edit = searchFragment.getView().findViewById(R.id.searchuser_edit_editText);
        edit.setText("阿杰");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = list(searchFragment, R.id.searchuser_recyclerView);
        assertEquals(Arrays.asList("阿杰"), names(results));

        row(results, R.id.item_person_follow_button).performClick();
        assertTrue(row(results, R.id.item_person_followed_button).isShown());
        assertEquals(Arrays.asList("小鹿", "阿杰"), names(following));

        row(results, R.id.item_person_followed_button).performClick();
        assertTrue(row(results, R.id.item_person_follow_button).isShown());
        assertEquals(Arrays.asList("小鹿"), names(following));
    }
}
