/*
 * Exercises three rows of the settings screen, one per test: logout after confirming its alert,
 * the authorization row changing its title through a confirm dialog, and clearing the image disk
 * cache. Each test builds SettingActivity with Robolectric, clicks rows by id and confirms dialogs
 * with their positive button. It then checks the account state, the next started intent, a label's
 * text or the cache contents.
 */
package com.zaldelia.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.cache.disk.FileCache;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.R;
import com.zaldelia.app.common.utils.FormatUtils;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.home.main.HomeActivity;
import com.zaldelia.app.setting.main.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen under the app's own Application (logout goes through its action proxy). */
public class SettingActivityTest extends AppTestBase {

    @Test
    public void logoutAfterConfirmingReturnsHomeLoggedOut() {
        login("13800000003");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);

        click(activity.findViewById(R.id.rl_logout));
        // The latest dialog is taken to be the logout confirmation opened by the click above; its
        // positive button is what carries out the logout.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        assertFalse(AccountManager.isAccountLogin());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is started with this action string rather than as a plain launch, so the test
        // checks both the target class and the action.
        assertEquals("com.zaldelia.action.LOGOUT_SUCCESS", home.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void taobaoAuthorisationShowsAuthorisedThenSignsOutAfterConfirming() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        TextView title = activity.findViewById(R.id.tv_taobao_authorization_title);
        // No dialog is confirmed after this first tap; the title is checked right away against the
        // authorized string.
        click(activity.findViewById(R.id.rl_taobao_authorization));
        assertEquals(activity.getString(R.string.setting_taobao_authorization), title.getText().toString());

        // The second tap, on an authorized row, opens a confirmation, and only after its positive
        // button does the title change to the unauthorized string.
        click(activity.findViewById(R.id.rl_taobao_authorization));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(activity.getString(R.string.setting_taobao_unauthorized), title.getText().toString());
    }

    @Test
    public void clearCacheEmptiesTheImageCacheAndShowsNoSize() throws Exception {
        FileCache cache = ImagePipelineFactory.getInstance().getMainFileCache();
        // Writes 300 KiB (307,200 bytes) into Fresco's main disk cache before the screen opens, so
        // the size tip shown on creation differs from the formatted zero size.
        cache.insert(new SimpleCacheKey("settings-test"), out -> out.write(new byte[300 * 1024]));
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        TextView size = activity.findViewById(R.id.tv_clear_cache_tips);
        assertNotEquals(FormatUtils.formatSizeUnitM(0), size.getText().toString());

        click(activity.findViewById(R.id.rl_clear_cache));

        // Waits for the key to be removed instead of asserting right after the click; the label
        // must then match the text FormatUtils gives for 0.
        await(() -> !cache.hasKey(new SimpleCacheKey("settings-test")));
        assertEquals(FormatUtils.formatSizeUnitM(0), size.getText().toString());
    }
}
