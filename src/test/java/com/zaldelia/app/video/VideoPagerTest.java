/*
 * Drives the vertical video pager under Robolectric in two ways: opened by route with a JSON
 * params string, after which it fetches its own list, or opened with a list already packed into
 * the intent. Both open helpers build the activity and return the VideoPagerFragment it hosts.
 * Tests then read the page count from the ViewPager adapter and use await to poll, because loading
 * is asynchronous. Every test starts on Wi-Fi with the config already fetched. The tests cover
 * load-more followed by refresh, a handed-in two-page list that must gain no rows on load-more,
 * and deleting one's own video through the share sheet and a confirm dialog.
 */
package com.zaldelia.app.video;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zaldelia.app.R;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.ProductModel;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.data.model.VideoMediaModel;
import com.zaldelia.app.data.source.video.VideoRepository;
import com.zaldelia.app.video.pager.VideoPagerActivity;
import com.zaldelia.app.video.pager.VideoPagerFragment;
import com.zaldelia.app.video.play.VideoFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The vertical feed pager as its route opens it (it loads its own list) or a grid hands it a list. */
public class VideoPagerTest extends AppTestBase {

    @Before
    public void onWifiWithTheConfig() {
        // The network type is set before awaitConfig, so the config fetch runs under Wi-Fi.
        network(ConnectivityManager.TYPE_WIFI);
        awaitConfig();
    }

    private VideoPagerFragment open(String params) throws Exception {
        // Uri.encode keeps the JSON's braces, quotes and commas inside the single params query
        // value; the resolved route's intent then goes to open(Intent).
        return open(StationRouter.resolve("wake://router/video/pager?params=" + Uri.encode(params)).createIntent(app));
    }

    private VideoPagerFragment open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached by the time the manager is scanned.
        VideoPagerActivity activity = Robolectric.buildActivity(VideoPagerActivity.class, intent).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoPagerFragment) {
                return (VideoPagerFragment) fragment;
            }
        }
        // Failing here names the cause directly instead of leaving a null to surface later in the
        // test.
        throw new AssertionError("no pager");
    }

    private static int count(VideoPagerFragment pager) {
        // This works only once the fragment's view exists and the pager has an adapter; before
        // that the chain throws a NullPointerException.
        return ((ViewPager) pager.getView().findViewById(R.id.vp_list)).getAdapter().getCount();
    }

    @Test
    public void loadsMoreAndRefreshes() throws Exception {
        // List type 0 with user details off; the first page fills five pages of the pager, as the
        // await below expects.
        VideoPagerFragment pager = open("{\"list_type\":0,\"show_user_detail\":false}");
        TextView loadMore = pager.getView().findViewById(R.id.v_load_more);
        // The count is polled because the first page arrives asynchronously; the label is checked
        // only after it lands.
        await(() -> count(pager) == 5);
        assertEquals(app.getString(R.string.video_pager_load_more), loadMore.getText().toString());

        // the pull-up at the last page asks for page 1, which is empty: the end is reached
        pager.onLoad();
        await(() -> app.getString(R.string.video_pager_no_more).equals(loadMore.getText().toString()));
        // The empty page adds nothing, so the five rows from page 0 remain.
        assertEquals(5, count(pager));

        // A refresh reloads page 0 and sets the label back from no-more to load-more, while the
        // count stays at 5.
        pager.onRefresh();
        await(() -> app.getString(R.string.video_pager_load_more).equals(loadMore.getText().toString()));
        assertEquals(5, count(pager));
    }

    @Test
    public void aListOfTwoPagesHandedInLoadsMoreWithNoRepeats() throws Exception {
        String token = login("13800000003").getUserToken();
        File file = new File(app.getFilesDir(), "upload.mp4");
        // 1024 zero bytes give uploadVideo a real file to send; the progress callback below is
        // ignored.
        Files.write(file.toPath(), new byte[1024]);
        VideoRepository videos = Injection.provideVideoRepository(app);
        VideoMediaModel media = videos.uploadVideo(file.getPath(), (written, total) -> { }).blockingFirst();
        // All 21 entries reuse the same uploaded media, which gives this account enough videos for
        // the pages 0 and 1 fetched next.
        for (int i = 0; i < 21; i++) {
            videos.uploadVideoInfo(new ProductModel(), media, "video " + i).blockingFirst();
        }
        // the user's grid has loaded pages 0 and 1
        List<VideoDetailModel> list = new ArrayList<>(videos.getPersonVideoList(token, 0).blockingFirst().getResult().getVideos());
        list.addAll(videos.getPersonVideoList(token, 1).blockingFirst().getResult().getVideos());
        // List type 3 with the token selects that user's videos, and the array passed in makes the
        // pager start from the grid's pages instead of fetching its own.
        VideoPagerFragment pager = open(StationRouter.VideoStations.createVideoPagerStation().setListType(3).setUserToken(token)
                .setVideoList(list.toArray(new VideoDetailModel[0])).createIntent(app));
        TextView loadMore = pager.getView().findViewById(R.id.v_load_more);

        pager.onLoad();
        // The wait ends either when rows grow past the handed-in list or when the no-more label
        // appears, so a repeat fails the assertion below instead of hanging the test.
        await(() -> count(pager) > list.size() || app.getString(R.string.video_pager_no_more).equals(loadMore.getText().toString()));
        assertEquals(list.size(), count(pager));
    }

    @Test
    public void deletesOwnVideo() throws Exception {
        String token = login("13800000001").getUserToken();
        // For this account the list holds two videos, as the next await expects.
        VideoPagerFragment pager = open("{\"list_type\":3,\"user_token\":\"" + token + "\",\"show_user_detail\":false}");
        // The front VideoFragment's view must exist too, because the more button is found inside
        // it.
        await(() -> count(pager) == 2 && front(pager) != null);

        front(pager).getView().findViewById(R.id.btn_more).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The delete label comes from the share SDK module's own resources, not the app's R.
        String delete = app.getString(com.zaldelia.app.sdk.sharesdk.R.string.share_text_delete);
        // The sheet's entries can appear after the dialog itself, so the test waits for the text
        // before clicking.
        await(() -> find(sheet, delete) != null);
        ((View) find(sheet, delete).getParent()).performClick();
        // The delete entry opens a confirm AlertDialog, which is now the latest dialog; its
        // positive button confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The deleted page leaves the pager, and the repository call below confirms that the
        // server's total for page 0 fell to 1 as well.
        await(() -> count(pager) == 1);
        assertEquals(1, Injection.provideVideoRepository(app).getPersonVideoList(token, 0).blockingFirst()
                .getResult().getTotalCount());
    }

    /**
     * Returns the child VideoFragment at index 0 once its view exists, or null otherwise, so await
     * can keep polling until the page is ready.
     */
    private static VideoFragment front(VideoPagerFragment pager) {
        for (Fragment fragment : pager.getChildFragmentManager().getFragments()) {
            if (fragment instanceof VideoFragment && ((VideoFragment) fragment).getIndex() == 0 && fragment.getView() != null) {
                return (VideoFragment) fragment;
            }
        }
        return null;
    }
}
