/*
 * Opens the single-video screen through the router URL, with a JSON params string, and exercises
 * each of its actions against server data. Every test starts on Wi-Fi with the app config awaited,
 * opens a video by id and waits for the author name to be filled in. After an action, the screen's
 * state is compared with a detail freshly read from the video repository, so both the view and the
 * stored state are checked. The comment, share and report flows pass through dialogs and through
 * child dialog fragments found by tags equal to their class's simple name.
 */
package com.zaldelia.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.jalrario.trade.android.sdk.DeviceInfo;
import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.TradeWebActivity;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.data.utils.CommonHelper;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.video.comment.CommentDialogFragment;
import com.zaldelia.app.video.comment.CommentListDialogFragment;
import com.zaldelia.app.video.play.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The single-video screen as its route opens it: play, like, follow, comments, share, report and the product. */
public class VideoActivityTest extends AppTestBase {

    @Before
    public void onWifiWithTheConfig() {
        network(ConnectivityManager.TYPE_WIFI);
        // Runs before every test; the mobile-data test switches the network again after this.
        awaitConfig();
    }

    private VideoActivity open(int videoId) throws Exception {
        // The id goes into a JSON object, for example {"video_id":2,"show_user_detail":false},
        // which is URI-encoded as the params query value before the router resolves the URL to an
        // intent.
        Intent intent = StationRouter.resolve("wake://router/video/detail?params="
                + Uri.encode("{\"video_id\":" + videoId + ",\"show_user_detail\":false}")).createIntent(app);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // A non-empty author name is taken as the sign that the detail has loaded and been bound
        // to the views.
        await(() -> ((TextView) activity.findViewById(R.id.tv_name)).length() > 0);
        return activity;
    }

    private static PLVideoTextureView player(VideoActivity activity) {
        ViewGroup container = activity.findViewById(R.id.fl_video);
        // Returns null while the container is empty; otherwise it assumes the first child is the
        // player view.
        return container.getChildCount() == 0 ? null : (PLVideoTextureView) container.getChildAt(0);
    }

    private VideoDetailModel detail(int videoId) {
        // Blocks on the repository's first emission, so each call reads the current state from the
        // server and not from the screen.
        return Injection.provideVideoRepository(app).getVideoDetail(videoId).blockingFirst().getResult();
    }

    private static Fragment child(Fragment parent, Class<?> type) {
        // Child dialog fragments are found by a tag equal to the class's simple name, so null
        // means the fragment is not attached yet.
        return parent.getChildFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playsOneVideoById() throws Exception {
        VideoActivity activity = open(2);

        await(() -> player(activity) != null && player(activity).isPlaying());
        assertEquals("阿杰", text(activity.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("百元耳机横评", text(activity.getWindow().getDecorView(), R.id.tv_description));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_not_exist).getVisibility());
    }

    @Test
    public void onMobileDataPlaysOnlyOnceAllowed() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        VideoActivity activity = open(2);
        // On mobile data the play button is shown and the player stays paused until the user
        // agrees.
        await(() -> activity.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE);
        assertFalse(player(activity).isPlaying());

        activity.findViewById(R.id.v_gesture).performClick();
        // Tapping the gesture layer raises a confirmation dialog, and its positive button allows
        // playback over mobile data.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> player(activity).isPlaying());
    }

    @Test
    public void likesAndUnlikes() throws Exception {
        login("13800000003");
        VideoActivity activity = open(2);
        TextView like = activity.findViewById(R.id.btn_like);
        assertFalse(like.isSelected());

        like.performClick();
        await(like::isSelected);
        // The count goes from 1 to 2 on like and back to 1 on unlike, checked both in the button
        // text and in the repository's like state.
        assertEquals("2", like.getText().toString());
        assertTrue(detail(2).isLikeState());

        like.performClick();
        await(() -> !like.isSelected());
        assertEquals("1", like.getText().toString());
        assertFalse(detail(2).isLikeState());
    }

    @Test
    public void followsTheAuthor() throws Exception {
        login("13800000003");
        VideoActivity activity = open(2);
        View follow = activity.findViewById(R.id.btn_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        await(() -> follow.getVisibility() == View.GONE);
        assertTrue(detail(2).isFollowState());
    }

    @Test
    public void commentsRepliesAndDeletes() throws Exception {
        login("13800000003");
        VideoActivity activity = open(2);
        // The activity's first fragment is taken to be the video page, whose child fragment
        // manager owns the comment sheet.
        Fragment video = activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.btn_comment).performClick();
        await(() -> child(video, CommentListDialogFragment.class) != null);
        DialogFragment sheet = (DialogFragment) child(video, CommentListDialogFragment.class);
        View list = sheet.getDialog().getWindow().getDecorView();
        // The count starts at 1 comment; each sent comment or reply raises it by one, from 1 to 2
        // to 3, and the deletion below brings it back to 2.
        await(() -> "1条评论".equals(text(list, R.id.tv_comment_count)));

        write(sheet, list.findViewById(R.id.btn_comment), "好听吗");
        await(() -> "2条评论".equals(text(list, R.id.tv_comment_count)));

        RecyclerView rows = list.findViewById(R.id.rv_comment);
        await(() -> find(rows, "音质怎么样？") != null && find(rows, "好听吗") != null);
        // Writing from a row's parent view makes the new comment a reply to that row, which is why
        // the reply's reply-to block must be visible.
        write(sheet, (View) find(rows, "音质怎么样？").getParent(), "我也想问");
        await(() -> "3条评论".equals(text(list, R.id.tv_comment_count)));
        await(() -> find(rows, "我也想问") != null);
        assertEquals(View.VISIBLE, ((View) find(rows, "我也想问").getParent()).findViewById(R.id.rl_reply_to).getVisibility());

        ((View) find(rows, "好听吗").getParent()).performClick();
        // Clicking the account's own comment opens a list dialog, and its first item deletes that
        // comment.
        pick(ShadowDialog.getLatestDialog(), 0);
        await(() -> "2条评论".equals(text(list, R.id.tv_comment_count)));
        // After the delete, the server's comment count agrees with the screen's count of 2.
        assertEquals("2", String.valueOf(detail(2).getCommentCount()));
    }

    /** Opens the input from a view of the sheet, types and sends. */
    private static void write(DialogFragment sheet, View from, String content) {
        from.performClick();
        await(() -> child(sheet, CommentDialogFragment.class) != null);
        DialogFragment input = (DialogFragment) child(sheet, CommentDialogFragment.class);
        await(() -> input.getDialog() != null && input.getDialog().isShowing());
        ((EditText) input.getDialog().findViewById(R.id.et_comment)).setText(content);
        input.getDialog().findViewById(R.id.btn_send).performClick();
        // Waits until the input fragment is no longer added, which marks the send as finished.
        await(() -> !input.isAdded());
    }

    @Test
    public void deletingOwnVideoClosesTheScreen() throws Exception {
        login("13800000001");
        VideoActivity activity = open(4);

        activity.findViewById(R.id.btn_more).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The delete label comes from the share SDK module's resources, not from the app's own.
        String delete = app.getString(com.zaldelia.app.sdk.sharesdk.R.string.share_text_delete);
        await(() -> find(sheet, delete) != null);
        click((View) find(sheet, delete).getParent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The test logs in as the account expected to own video 4, and deleting it must finish the
        // screen.
        await(activity::isFinishing);
    }

    /** Taps an item of a list dialog, support or framework. */
    private static void pick(Dialog dialog, int item) {
        // Handles both framework and support AlertDialogs, because different screens raise
        // different kinds; any other Dialog makes the cast throw.
        android.widget.ListView items = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getListView() : ((AlertDialog) dialog).getListView();
        // Passes a null view and uses the position again as the item id.
        items.performItemClick(null, item, item);
    }

    @Test
    public void reportsTheVideo() throws Exception {
        login("13800000003");
        VideoActivity activity = open(2);

        share(activity, app.getString(com.zaldelia.app.sdk.sharesdk.R.string.share_text_report));
        Dialog reasons = ShadowDialog.getLatestDialog();
        pick(reasons, 0);

        // Success is detected by a new dialog, different from the reasons list, that contains the
        // success text.
        await(() -> ShadowDialog.getLatestDialog() != reasons && find(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), app.getString(R.string.report_result_success)) != null);
    }

    @Test
    public void opensTheProductOnTheTradeProductPage() throws Exception {
        // the link goes through the router's fallback to the trade SDK, whose config comes from the server
        await(() -> JuTradeSDK.getConfig().getProductDetailUrl().startsWith(server()));
        VideoActivity activity = open(1);

        click(activity.findViewById(R.id.iv_product));

        // Takes the intent started for the trade web activity and then builds that activity to
        // read the URL its WebView loaded.
        Intent product = started(TradeWebActivity.class.getName());
        TradeWebActivity page = Robolectric.buildActivity(TradeWebActivity.class, product).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(com.jalrario.trade.android.sdk.R.id.webview)).getLastLoadedUrl();
        // Only the prefix is checked: the product detail URL, the item id from the repository
        // detail and the SDK app id, followed by more parameters after the trailing &.
        assertTrue(loaded, loaded.startsWith(JuTradeSDK.getConfig().getProductDetailUrl() + "?item_id="
                + detail(1).getProductId() + "&app_id=" + DeviceInfo.getInstance().getAppId() + "&"));
    }

    @Test
    public void sharesItsLinkAndAnUnreachableAppFails() throws Exception {
        String me = login("13800000003").getUserToken();
        VideoActivity activity = open(2);

        share(activity, "复制链接");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the config's share URL, with t set to the author's token, v to the
        // video id 2 and u to the viewer's token.
        assertEquals(CommonHelper.getConfigModel().getVideoShareUrl() + "?t=" + detail(2).getUserToken() + "&v=2&u=" + me,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        // the QQ app can't be reached here: its error comes back as a failed share
        share(activity, "QQ好友");
        // The failed share is reported through a toast holding the share-failed string.
        assertEquals(app.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the video's share sheet and taps the button with this label. */
    private static void share(VideoActivity activity, String label) {
        click(activity.findViewById(R.id.btn_share));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> find(sheet, label) != null);
        // The label's parent view is clicked as the sheet's tappable item.
        click((View) find(sheet, label).getParent());
    }
}
