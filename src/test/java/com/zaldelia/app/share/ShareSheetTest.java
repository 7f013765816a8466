package com.zaldelia.app.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zaldelia.app.sdk.sharesdk.R;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The share sheet over a video's ShareInfo: each button's platform and what reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareSheetTest {
    private static final String VIDEO_URL = "http://127.0.0.1/share/video?t=u1&v=42";
    private Activity activity;
    private final Caller caller = new Caller();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.setLauncher((a, event) -> { }); // as App.initShare does
    }

    /** Opens the sheet for a video's ShareInfo (as the video screen builds it) and taps a button. */
    private void tap(String[] platforms, String label) {
        ShareInfo info = new ShareInfo();
        info.setTitle("@作者 的视频");
        info.setText("视频标题");
        info.setUrl(VIDEO_URL);
        info.setColumnCount(4);
        info.setPlatforms(platforms);
        new ShareController(activity, info, caller).showDefaultDialog();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_recyclerView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, 1000, grid.getMeasuredHeight());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (label.equals(((TextView) item.findViewById(R.id.shareText)).getText().toString())) {
                item.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyLinkPutsTheVideosShareUrlOnTheClipboard() {
        tap(ShareDefaults.DEFAULT_WITH_REPORT, "复制链接");

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(VIDEO_URL, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("[onSuccess copyURL, onShareSuccess copyURL]", caller.calls.toString());
    }

    @Test
    public void aPlatformShareReportsItsResultBackToTheCaller() {
        // the QQ app can't be reached here: the SDK's error comes back as onCancel (share_failed)
        tap(ShareDefaults.DEFAULT_CHANNELS, "QQ好友");

        assertEquals("[onSuccess qq, onCancel qq]", caller.calls.toString());
    }

    @Test
    public void reportAndDeleteReachTheirCaller() {
        tap(ShareDefaults.DEFAULT_WITH_REPORT, "举报");
        tap(ShareDefaults.DEFAULT_WITH_DELETE, "删除");

        assertEquals("[onSuccess report, onShareSuccess report, onSuccess delete, onShareSuccess delete]", caller.calls.toString());
    }

    private static class Caller implements ShareContentProvider {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String platform) {
            calls.add("onSuccess " + platform);
        }

        @Override
        public void onShareSuccess(String platform) {
            calls.add("onShareSuccess " + platform);
        }

        @Override
        public void onCancel(String platform) {
            calls.add("onCancel " + platform);
        }

        @Override
        public void onComplete(String platform) {
            calls.add("onComplete " + platform);
        }

        @Override
        public String getContent(ShareInfo shareInfo) {
            return shareInfo.getText();
        }

        @Override
        public String getLink(ShareInfo shareInfo) {
            return shareInfo.getTitle();
        }
    }
}
