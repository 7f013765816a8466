/*
 * Drives the About screen through a full update check. It reads the shown version, taps the check
 * row and accepts the offered update in the dialog. It then waits for a started activity and
 * checks that it is a package-install view intent whose file length equals the app size stored
 * under KEY_UPDATE_INFO_JSON. The progress dialog, captured right after accepting, is checked
 * last, so its text and hidden state reflect the finished download.
 */
package com.zaldelia.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.data.model.UpdateInfoModel;
import com.zaldelia.app.setting.about.AboutActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** About's version and its update check, download and install, against the stand-in server. */
public class AboutActivityTest extends AppTestBase {

    @Test
    public void checkUpdateFindsTheNewVersionDownloadsItAndOpensTheInstaller() throws Exception {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("1.0.1", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());

        click(activity.findViewById(R.id.rl_check_update));
        AlertDialog offer = awaitDialog();
        assertEquals("修复若干问题，提升稳定性", text(offer, android.R.id.message));
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // Taken straight after the positive click and before any waiting, so it refers to the
        // download progress dialog and not to one shown later.
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The expected size is parsed from the saved JSON, with an empty-string default, rather
        // than written as a literal, so the check follows whatever update info came back.
        UpdateInfoModel saved = JSON.parseObject(AppSettings.getString(AppSettings.KEY_UPDATE_INFO_JSON, ""), UpdateInfoModel.class);
        assertEquals(saved.getUpdateInfo().getAppSize(), apk.length());
        assertEquals("100%", text(progress, R.id.update_progress_textView));
        assertFalse(progress.isShowing());
    }

    /**
     * Looks the view up through the dialog window's decor view, so it finds both framework ids
     * such as android.R.id.message and the app's own layout ids; the id must name a TextView or
     * the cast throws.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.getWindow().getDecorView().findViewById(id)).getText().toString();
    }
}
