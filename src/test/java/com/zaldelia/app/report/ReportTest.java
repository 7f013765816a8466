/*
 * Opens ReportDialogHelper on a plain Activity, with one logged-in user reporting another. The
 * tests check that a reason picked from the list is sent and answered with a success dialog, that
 * a report on a comment id the server lacks shows the server's error in a toast, and that the
 * "other" item opens ReportOtherActivity, whose free-text reason is sent the same way.
 */
package com.zaldelia.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reports from the reason list and from the free-text screen, against the stand-in server. */
public class ReportTest extends AppTestBase {
    private Activity host;
    private String reported;

    @Before
    public void loginAndOpenAScreen() {
        // The first login only supplies the reported user's token; the second makes a different
        // account the reporter.
        reported = login("13800000001").getUserToken();
        login("13800000003");
        host = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void reasonFromTheListIsSentAndConfirmed() {
        new ReportDialogHelper(host).showReportDialog(3, reported, -1);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the list's first item is the pretend-official reason before that item is
        // clicked.
        assertEquals(host.getString(R.string.report_user_pretend_official), shadowOf(reasons).getItems()[0]);

        shadowOf(reasons).clickOnItem(0);

        // The result dialog appears only after the request returns, so the test waits for the
        // latest dialog to change.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != reasons);
        assertEquals(host.getString(R.string.report_result_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void reportOfAMissingCommentShowsTheServersError() {
        // 999999 is the comment id the server does not have, so the server answers with an error.
        new ReportDialogHelper(host).showReportDialog(1, reported, 999999);

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        await(() -> "评论不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void otherOpensTheFreeTextScreenWhichSendsTheReason() {
        new ReportDialogHelper(host).showReportDialog(3, reported, -1);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 starts ReportOtherActivity; its intent is replayed to build that screen.
        shadowOf(reasons).clickOnItem(3);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ReportOtherActivity activity = Robolectric.buildActivity(ReportOtherActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_reason)).setText("头像用了我的照片");
        // tv_done sends the typed reason.
        click(activity.findViewById(R.id.tv_done));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != reasons);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.report_result_success), shadowOf(result).getMessage().toString());
        // Confirming the result dialog finishes the free-text screen.
        click(result.getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(activity.isFinishing());
    }
}
