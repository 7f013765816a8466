/*
 * Opens the publish entry screen as a logged-in user. One test checks that the hosted
 * VideoListFragment receives that user's token and the publish flag, and that the publish button
 * starts product search. The other checks that a muted account is shown a forbid dialog with a
 * countdown and that nothing is started. open logs in first, so the account exists when the screen
 * builds the fragment's arguments.
 */
package com.zaldelia.app.video.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.account.forbid.AccountSyncHelper;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.video.list.VideoListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The publish entry lists one's own videos in publish mode and opens product search unless muted. */
public class VideoPublishActivityTest extends AppTestBase {

    private VideoPublishActivity open(String phone) throws Exception {
        login(phone);
        return Robolectric.buildActivity(VideoPublishActivity.class,
                StationRouter.VideoStations.createVideoPublishStation().createIntent(app)).setup().get();
    }

    @Test
    public void publishOpensProductSearchOverOwnVideos() throws Exception {
        VideoPublishActivity activity = open("13800000001");
        // The list fragment is tagged with its simple class name, and its arguments are read
        // straight from the bundle.
        Bundle args = activity.getSupportFragmentManager().findFragmentByTag(VideoListFragment.class.getSimpleName()).getArguments();
        assertEquals(AccountManager.getAccount().getUserToken(), args.getString("user_token"));
        assertTrue(args.getBoolean("is_publish"));

        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals("com.zaldelia.app.video.searchproduct.SearchProductActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mutedAccountGetsTheForbidTipInstead() throws Exception {
        // seed account 04 is muted for a day; the app learns it from the account status
        VideoPublishActivity activity = open("13800000004");
        // The status check is asynchronous; the await waits until the stored status state is 1.
        // The main looper is then idled so any UI work it posted runs before the tap.
        AccountSyncHelper.checkAccountStatus(activity);
        await(() -> AccountManager.getStatus().getState() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_publish).performClick();
        // Nothing started shows that the muted path did not open product search.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The forbid dialog is recognized by its countdown view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_countdown) != null);
    }
}
