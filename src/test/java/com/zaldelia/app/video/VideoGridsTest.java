/*
 * Places a user's video list fragment and a category grid fragment in a bare FragmentActivity,
 * with the arguments each one reads. It taps a cell found by its text and checks the pager station
 * decoded from the started intent. The station must carry the list type, the source user or
 * category, the full video list and the index of the tapped video.
 */
package com.zaldelia.app.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.HomeCategory;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.video.grid.VideoGridFragment;
import com.zaldelia.app.video.list.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A user's video list and a category's grid, each in its host as the arguments give it; a tap opens the pager. */
public class VideoGridsTest extends AppTestBase {

    @Before
    public void onWifi() {
        network(ConnectivityManager.TYPE_WIFI);
    }

    private static FragmentActivity host(Fragment fragment, Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so it is already in the view tree when
        // the caller starts looking for cells.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static VideoPagerStation tap(FragmentActivity activity, String title) {
        View root = activity.getWindow().getDecorView();
        await(() -> find(root, title) != null);
        View cell = find(root, title);
        // Climbs from the matched text to the nearest ancestor that has a click listener, which is
        // taken as the tapped cell.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaldelia.app.video.pager.VideoPagerActivity", started.getComponent().getClassName());
        // The station is rebuilt from the started intent, so the assertions check what the pager
        // would receive.
        return StationRouter.VideoStations.createVideoPagerStationFromIntent(started);
    }

    @Test
    public void usersGridOpensThePagerOnTheTappedVideo() {
        VideoDetailModel video = Injection.provideVideoRepository(app).getVideoDetail(1).blockingFirst().getResult();
        Bundle args = new Bundle();
        args.putString("user_token", video.getUserToken());

        VideoPagerStation station = tap(host(new VideoListFragment(), args), "干皮救星，一瓶搞定");

        // List type 3 goes with a user's list; index 1 means the tapped title is the second of the
        // 2 videos, and that entry's id is 1.
        assertEquals(3, station.getListType());
        assertEquals(video.getUserToken(), station.getUserToken());
        assertEquals(2, station.getVideoList().length);
        assertEquals(1, station.getCurrentIndex());
        assertEquals(1, ((VideoDetailModel) station.getVideoList()[1]).getId());
    }

    @Test
    public void categoryGridOpensThePagerOnTheTappedVideo() {
        HomeCategory category = new HomeCategory();
        category.setId(2);
        Bundle args = new Bundle();
        args.putParcelable("video_category", category);

        VideoPagerStation station = tap(host(new VideoGridFragment(), args), "阿杰");

        // List type 1 carries the discovery category, with id 2 as passed in; tapping the cell
        // showing the author name selects index 0.
        assertEquals(1, station.getListType());
        assertEquals(2, ((HomeCategory) station.getDiscoveryCategory()).getId());
        assertEquals(2, station.getVideoList().length);
        assertEquals(0, station.getCurrentIndex());
    }
}
