package com.zaldelia.app.video;

import static com.zaldelia.app.video.VideoTestApp.await;
import static com.zaldelia.app.video.VideoTestApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.xiaoenai.router.Router;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.data.model.VideoDetailModel;
import com.zaldelia.app.video.comment.CommentDialogFragment;
import com.zaldelia.app.video.comment.CommentListDialogFragment;
import com.zaldelia.app.video.play.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The single-video screen as its route opens it: play, like, follow, comments, report and the product. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        VideoTestApp.start();
    }

    private static VideoActivity open(int videoId) throws Exception {
        Intent intent = StationRouter.resolve("wake://router/video/detail?params="
                + Uri.encode("{\"video_id\":" + videoId + ",\"show_user_detail\":false}"))
                .createIntent(RuntimeEnvironment.getApplication());
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        await(() -> ((TextView) activity.findViewById(R.id.tv_name)).length() > 0);
        return activity;
    }

    private static PLVideoTextureView player(VideoActivity activity) {
        ViewGroup container = activity.findViewById(R.id.fl_video);
        return container.getChildCount() == 0 ? null : (PLVideoTextureView) container.getChildAt(0);
    }

    private VideoDetailModel detail(int videoId) {
        return Injection.provideVideoRepository(app).getVideoDetail(videoId).blockingFirst().getResult();
    }

    private static Fragment child(Fragment parent, Class<?> type) {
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
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        VideoActivity activity = open(2);
        await(() -> activity.findViewById(R.id.btn_play).getVisibility() == View.VISIBLE);
        assertFalse(player(activity).isPlaying());

        activity.findViewById(R.id.v_gesture).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> player(activity).isPlaying());
    }

    @Test
    public void likesAndUnlikes() throws Exception {
        VideoTestApp.login("13800000003");
        VideoActivity activity = open(2);
        TextView like = activity.findViewById(R.id.btn_like);
        assertFalse(like.isSelected());

        like.performClick();
        await(like::isSelected);
        assertEquals("2", like.getText().toString());
        assertTrue(detail(2).isLikeState());

        like.performClick();
        await(() -> !like.isSelected());
        assertEquals("1", like.getText().toString());
        assertFalse(detail(2).isLikeState());
    }

    @Test
    public void followsTheAuthor() throws Exception {
        VideoTestApp.login("13800000003");
        VideoActivity activity = open(2);
        View follow = activity.findViewById(R.id.btn_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        await(() -> follow.getVisibility() == View.GONE);
        assertTrue(detail(2).isFollowState());
    }

    @Test
    public void commentsRepliesAndDeletes() throws Exception {
        VideoTestApp.login("13800000003");
        VideoActivity activity = open(2);
        Fragment video = activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.btn_comment).performClick();
        await(() -> child(video, CommentListDialogFragment.class) != null);
        DialogFragment sheet = (DialogFragment) child(video, CommentListDialogFragment.class);
        View list = sheet.getDialog().getWindow().getDecorView();
        await(() -> "1条评论".equals(text(list, R.id.tv_comment_count)));

        write(sheet, list.findViewById(R.id.btn_comment), "好听吗");
        await(() -> "2条评论".equals(text(list, R.id.tv_comment_count)));

        RecyclerView rows = list.findViewById(R.id.rv_comment);
        await(() -> findText(rows, "音质怎么样？") != null && findText(rows, "好听吗") != null);
        write(sheet, (View) findText(rows, "音质怎么样？").getParent(), "我也想问");
        await(() -> "3条评论".equals(text(list, R.id.tv_comment_count)));
        await(() -> findText(rows, "我也想问") != null);
        assertEquals(View.VISIBLE, ((View) findText(rows, "我也想问").getParent()).findViewById(R.id.rl_reply_to).getVisibility());

        ((View) findText(rows, "好听吗").getParent()).performClick();
        pick(ShadowDialog.getLatestDialog(), 0);
        await(() -> "2条评论".equals(text(list, R.id.tv_comment_count)));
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
        await(() -> !input.isAdded());
    }

    @Test
    public void deletingOwnVideoClosesTheScreen() throws Exception {
        VideoTestApp.login("13800000001");
        VideoActivity activity = open(4);

        activity.findViewById(R.id.btn_more).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String delete = app.getString(com.zaldelia.app.sdk.sharesdk.R.string.share_text_delete);
        await(() -> findText(sheet, delete) != null);
        ((View) findText(sheet, delete).getParent()).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(activity::isFinishing);
    }

    /** Taps an item of a list dialog, support or framework. */
    private static void pick(Dialog dialog, int item) {
        android.widget.ListView items = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getListView() : ((AlertDialog) dialog).getListView();
        items.performItemClick(null, item, item);
    }

    @Test
    public void reportsTheVideo() throws Exception {
        VideoTestApp.login("13800000003");
        VideoActivity activity = open(2);

        activity.findViewById(R.id.btn_share).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        await(() -> findText(sheet, app.getString(com.zaldelia.app.sdk.sharesdk.R.string.share_text_report)) != null);
        ((View) findText(sheet, app.getString(com.zaldelia.app.sdk.sharesdk.R.string.share_text_report)).getParent()).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        pick(reasons, 0);

        await(() -> ShadowDialog.getLatestDialog() != reasons && findText(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), app.getString(R.string.report_result_success)) != null);
    }

    @Test
    public void opensTheProduct() throws Exception {
        VideoActivity activity = open(1);
        List<String> opened = new ArrayList<>();
        Router.setInterceptor((from, station, requestCode) -> opened.add(
                ((com.xiaoenai.router.Station) station).getUri().toString()) && false);

        activity.findViewById(R.id.iv_product).performClick();

        assertEquals(1, opened.size());
        assertEquals(detail(1).getClickUrl(), opened.get(0));
    }
}
