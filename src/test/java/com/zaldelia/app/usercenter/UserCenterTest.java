/*
 * Tests the fans and following lists and the user search against server data. Screens are opened
 * the way the app opens them: a router station starts an intent on the application, and the test
 * takes that intent from the application's shadow and builds the activity from it. Helpers then
 * find the fragment of a given class, wait for its RecyclerView, read usernames from its
 * SearchUserAdapter, and force a 480 by 800 layout so that rows exist for view-holder lookups. The
 * second test checks that a follow made in search shows up in the follow list that is already
 * open, and goes away after unfollowing.
 */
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

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.usercenter.adapter.SearchUserAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Fans and following lists and the user search, from their activities against the stand-in server. */
public class UserCenterTest extends AppTestBase {

    /**
     * Sets the activity up with the given intent and idles once, so that work posted during
     * creation runs before the caller looks at any views.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private Intent nextStarted() {
        // Consumes the next intent started through the application, so each call returns a
        // different intent and the order of starts matters.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The lists' screen as the drawer opens it, through its station. */
    private FansFollowActivity fansFollow(String userToken) {
        StationRouter.UserCenterStations.createFansFollowStation().setUserToken(userToken)
                .start(app);
        return open(FansFollowActivity.class, nextStarted());
    }

    /**
     * Returns the first attached support fragment that is an instance of the class, so subclasses
     * match too, and fails the test with an AssertionError when none matches.
     */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The fragment's list, once in its screen (a loading view stands in for it while its page comes). */
    private static RecyclerView list(Fragment fragment, int id) {
        await(() -> fragment.getView().findViewById(id) != null);
        return fragment.getView().findViewById(id);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Assumes the list's adapter is a SearchUserAdapter; any other adapter type makes the cast
        // throw a ClassCastException.
        for (PersonModel person : ((SearchUserAdapter) list.getAdapter()).getItems()) {
            names.add(person.getUsername());
        }
        return names;
    }

    /**
     * The RecyclerView is measured at exactly 480 by 800 pixels and laid out at the origin,
     * because without a layout pass findViewHolderForAdapterPosition can return null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static View row(RecyclerView list, int viewId) {
        // Always takes the holder at adapter position 0, the first row, which is enough for the
        // single-result searches used here.
        return laidOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(viewId);
    }

    private static void showPage(Activity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(page);
        idle();
    }

    @Test
    public void anotherUsersListsAndOwnEmptyLists() {
        // The first login is only used to read that account's token; the second login makes a
        // different account current, so the lists viewed below belong to another user.
        String deer = login("13800000001").getUserToken();
        login("13800000004");

        FansFollowActivity other = fansFollow(deer);
        RecyclerView following = list(fragment(other, FollowListFragment.class), R.id.recyclerView);
        await(() -> names(following).equals(Arrays.asList("阿杰")));
        // a page shorter than 10 is the last: the footer says so and asks for no more
        assertTrue(shows(laidOut(following), other.getString(R.string.load_no_more)));
        // Moving to page 1 and idling lets the fans fragment load its page before it is looked up.
        showPage(other, 1);
        RecyclerView fans = list(fragment(other, FansListFragment.class), R.id.recyclerView);
        await(() -> names(fans).equals(Arrays.asList("木木", "阿杰")));

        // Opens the current account's own lists, which this account expects to be empty.
        FansFollowActivity own = fansFollow(AccountManager.getAccount().getUserToken());
        View empty = fragment(own, FollowListFragment.class).getView();
        // The empty-state button must be both present and shown, since it appears only after the
        // first page comes back empty.
        await(() -> empty.findViewById(R.id.follow_empty_button) != null && empty.findViewById(R.id.follow_empty_button).isShown());
        empty.findViewById(R.id.follow_empty_button).performClick();
        assertEquals(SearchUserActivity.class.getName(), nextStarted().getComponent().getClassName());
        showPage(own, 1);
        await(() -> shows(fragment(own, FansListFragment.class).getView(), own.getString(R.string.fans_empty)));
    }

    @Test
    public void searchByNameFollowAndUnfollowFromARowReachTheOpenFollowList() {
        login("13800000003");
        RecyclerView following = list(fragment(fansFollow(AccountManager.getAccount().getUserToken()),
                FollowListFragment.class), R.id.recyclerView);
        await(() -> names(following).equals(Arrays.asList("小鹿")));

        SearchUserActivity search = open(SearchUserActivity.class,
                new Intent(app, SearchUserActivity.class));
        search.findViewById(R.id.searchuser_view).performClick();
        idle();
        SearchUserFragment searchFragment = fragment(search, SearchUserFragment.class);
        EditText edit = searchFragment.getView().findViewById(R.id.searchuser_edit_editText);
        edit.setText("阿杰");
        // Sending IME_ACTION_SEARCH to the edit text starts the search, instead of tapping a
        // button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = list(searchFragment, R.id.searchuser_recyclerView);
        await(() -> names(results).equals(Arrays.asList("阿杰")));

        row(results, R.id.item_person_follow_button).performClick();
        // The row view is looked up again on every check, since the adapter may rebind the row
        // after the follow state changes.
        await(() -> row(results, R.id.item_person_followed_button).isShown());
        await(() -> names(following).equals(Arrays.asList("小鹿", "阿杰")));

        row(results, R.id.item_person_followed_button).performClick();
        await(() -> row(results, R.id.item_person_follow_button).isShown());
        await(() -> names(following).equals(Arrays.asList("小鹿")));
    }
}
