/*
 * Covers three settings flows: the once-a-day update check on Wi-Fi, sending feedback from its
 * screen, and switching the API environment. The daily check is run twice from a bare host
 * activity, and the date stored under KEY_STRING_UPDATE_FORMAT_DATE is what keeps the second call
 * from showing another dialog. The environment test first sets up a login and a turned-off
 * notification switch, then picks the second list row. It checks the stored address, the cleared
 * account, the reset switch, the finished activity and the killed process.
 */
package com.zaldelia.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Process;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.setting.envswitch.EnvSwitchActivity;
import com.zaldelia.app.setting.feedback.FeedbackActivity;
import com.zaldelia.app.setting.update.UpdateChecker;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The daily update check, feedback and the environment switch, against the stand-in server. */
public class SettingScreensTest extends AppTestBase {

    @Test
    public void dailyCheckAsksOnWifiOnceADay() {
        network(ConnectivityManager.TYPE_WIFI);
        Activity host = Robolectric.setupActivity(Activity.class);

        UpdateChecker.checkUpdateDaily(host);
        await(() -> ShadowDialog.getShownDialogs().size() == 1);
        // The first check saves today's date in yyyy-MM-dd form; the assertion rebuilds the same
        // string from the current Date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                AppSettings.getString(AppSettings.KEY_STRING_UPDATE_FORMAT_DATE, ""));

        UpdateChecker.checkUpdateDaily(host);
        // Idles instead of awaiting because nothing new is expected: the shown-dialog count stays
        // at 1, since the saved date already equals today.
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedbackIsSentThenTheScreenCloses() {
        login("13800000003");
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        TextView done = activity.findViewById(R.id.tv_done);
        // The done button starts disabled while the content field is empty, and typing text below
        // is what enables it.
        assertFalse(done.isEnabled());

        ((EditText) activity.findViewById(R.id.feedback_content_editText)).setText("希望增加夜间模式");
        done.performClick();

        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingEnvironmentStoresItsAddressClearsDataAndExits() {
        login("13800000003");
        AppSettings.setBoolean(AppSettings.KEY_NOTIFICATION_SWITCH_IS_OPEN, false);
        EnvSwitchActivity activity = Robolectric.setupActivity(EnvSwitchActivity.class);
        ListView list = activity.findViewById(R.id.lv_env_switch);

        // Position 1 is the second environment in the list; a fresh row view from the adapter is
        // passed, and the id 1 repeats the position.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // The expected address is read from the same adapter row's domain text, so the test does
        // not depend on any particular URL.
        String test = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_env_domain)).getText().toString();
        assertEquals(test, app.getSharedPreferences("api_url", Context.MODE_PRIVATE).getString("api_url", null));
        assertFalse(app.getSharedPreferences("account", Context.MODE_PRIVATE).contains("account"));
        // Read with a default of true after the test stored false, so the assertion passes only if
        // the switch either reset the key to true or removed it.
        assertTrue(AppSettings.getBoolean(AppSettings.KEY_NOTIFICATION_SWITCH_IS_OPEN, true));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
