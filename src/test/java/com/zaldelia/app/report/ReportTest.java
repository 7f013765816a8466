package com.zaldelia.app.report;

import static com.zaldelia.app.setting.StandinSetup.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.zaldelia.app.R;
import com.zaldelia.app.setting.StandinSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reports from the reason list and from the free-text screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportTest {
    private Activity host;
    private String reported;

    @Before
    public void setUp() throws Exception {
        StandinSetup.setUp();
        reported = StandinSetup.login("13800000001");
        StandinSetup.login("13800000003");
        host = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        StandinSetup.tearDown();
    }

    @Test
    public void reasonFromTheListIsSentAndConfirmed() {
        new ReportDialogHelper(host).showReportDialog(3, reported, -1);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.getString(R.string.report_user_pretend_official), shadowOf(reasons).getItems()[0]);

        shadowOf(reasons).clickOnItem(0);

        assertEquals(host.getString(R.string.report_result_success),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void reportOfAMissingCommentShowsTheServersError() {
        new ReportDialogHelper(host).showReportDialog(1, reported, 999999);

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        assertEquals("评论不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherOpensTheFreeTextScreenWhichSendsTheReason() {
        new ReportDialogHelper(host).showReportDialog(3, reported, -1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ReportOtherActivity activity = Robolectric.buildActivity(ReportOtherActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.et_reason)).setText("头像用了我的照片");
        click(activity.findViewById(R.id.tv_done));
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.report_result_success), shadowOf(result).getMessage().toString());
        click(result.getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(activity.isFinishing());
    }
}
