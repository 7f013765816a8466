/*
 * Drives the account screens against the local server: it logs seed accounts in, opens screens
 * from AccountStations, clicks through them and waits on the main looper until the server's
 * answers show. One test edits one's own profile and hands the editor's result back to the profile
 * page by hand. Another follows and unfollows another user while a FollowEvent listener records
 * each broadcast. The others cover the password-change form's enable rule and wrong-password
 * error, and the forbid dialogs for muted and banned accounts. Logged-in state lives in
 * AccountManager, so each login replaces the previous account.
 */
package com.zaldelia.app.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldelia.app.R;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.StationRouter.AccountStations;
import com.zaldelia.app.account.changepassword.ChangePasswordActivity;
import com.zaldelia.app.account.editprofile.EditProfileActivity;
import com.zaldelia.app.account.forbid.AccountSyncHelper;
import com.zaldelia.app.account.userdetail.UserDetailActivity;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.model.AccountStatusModel;
import com.zaldelia.app.data.model.PersonModel;
import com.zaldelia.app.data.source.account.AccountRepository;
import com.zaldelia.app.usercenter.event.FollowEvent;
import com.shizhefei.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile page, editing it, following, changing the password and the account status. */
public class ProfileTest extends AppTestBase {

    /**
     * Throws if the id is not in the screen's layout.
     */
    private static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void ownProfileIsEditedAndTheNewNameShows() throws Exception {
        // The token of the logged-in account opens that user's own profile, where the edit button
        // shows only once loading is done.
        String token = login("13800000002").getUserToken();
        UserDetailActivity detail = open(AccountStations.createUserDetailStation().setUserToken(token));
        await(() -> visible(detail, R.id.btn_edit_profile));
        assertEquals("阿杰", text(detail, R.id.tv_name));

        click(detail.findViewById(R.id.btn_edit_profile));
        // Robolectric records the start but does not launch it, so the editor is built from the
        // recorded intent.
        ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, edit.intent).setup().get();
        assertEquals("阿杰", text(editor, R.id.tv_nickname));
        ((EditText) editor.findViewById(R.id.tv_nickname)).setText("阿杰改名");
        click(editor.findViewById(R.id.rl_sex));
        // The sex picker's item at index 1 is expected to be saved as sex 0.
        clickDialogItem(1);
        click(editor.findViewById(R.id.tv_done));
        await(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Hands the editor's result back to the detail page, which then shows the new name.
        shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("阿杰改名", text(detail, R.id.tv_name));
        // The change also reaches the stored account, not only the page.
        assertEquals("阿杰改名", AccountManager.getAccount().getUsername());
        assertEquals(0, AccountManager.getAccount().getSex());
    }

    @Test
    public void otherProfileIsFollowedAndUnfollowedAndOtherScreensHearIt() throws Exception {
        // Only the first account's token is kept; the second login makes that second account the
        // one that follows it.
        String target = login("13800000002").getUserToken();
        login("13800000003");
        List<Integer> heard = new ArrayList<>();
        FollowEvent listener = new FollowEvent() {
            @Override
            public void onFollow(PersonModel person) {
                heard.add(person.getState());
            }

            @Override
            public void onUnFollow(PersonModel person) {
                heard.add(person.getState());
            }
        };
        // Registered before the page opens, so both broadcasts are heard.
        EventBus.register(listener);

        UserDetailActivity detail = open(AccountStations.createUserDetailStation().setUserToken(target));
        // The follow button alone is not enough; the name must have loaded too.
        await(() -> visible(detail, R.id.btn_follow) && !text(detail, R.id.tv_name).isEmpty());
        click(detail.findViewById(R.id.btn_follow));
        await(() -> visible(detail, R.id.btn_followed));
        assertFalse(visible(detail, R.id.btn_follow));

        click(detail.findViewById(R.id.btn_followed));
        // Item 0 of the dialog that the followed button opens is the one that unfollows.
        clickDialogItem(0);
        await(() -> visible(detail, R.id.btn_follow));
        // State 1 after following and 0 after unfollowing, in that order.
        assertEquals("[1, 0]", heard.toString());
        EventBus.unregister(listener);
    }

    @Test
    public void passwordChangeNeedsAllThreeFieldsAndTheRightOldPassword() throws Exception {
        AccountRepository repository = repository();
        repository.sendVerifyCode("13800000001", 2).blockingFirst();
        // Resets the password through the verify code the server exposes, so the old password is
        // known whatever earlier tests changed.
        repository.resetPasswordByPhone("13800000001", Main.verifyCode("13800000001", 2), "start1").blockingFirst();
        ChangePasswordActivity screen = open(AccountStations.createChangePasswordStation());
        EditText old = screen.findViewById(R.id.changepassword_oldPassword_editText);
        Button submit = screen.findViewById(R.id.changepassword_submit_button);
        ((EditText) screen.findViewById(R.id.changepassword_newPassword1_editText)).setText("final1");
        ((EditText) screen.findViewById(R.id.changepassword_newPassword2_editText)).setText("final1");
        // With the old-password field empty, submit stays disabled.
        assertFalse(submit.isEnabled());
        old.setText("wrong1");
        // Filling the third field enables it.
        assertTrue(submit.isEnabled());

        click(submit);
        // A wrong old password shows the server's error and keeps the screen open.
        await(() -> shows(screen, "原密码错误"));
        assertFalse(screen.isFinishing());
        old.setText("start1");
        click(submit);
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        // The new password now logs in.
        assertTrue(repository.loginByPassword("13800000001", "final1").blockingFirst().isSuccess());
    }

    @Test
    public void mutedAndBannedAccountsGetTheirDialogs() {
        // A bare activity is enough to host the dialogs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        login("13800000004");
        // A status read before the check gives way to the one the check fetches.
        AccountManager.saveAccountStatus(new AccountStatusModel());
        // The empty status saved just before gives no tip.
        assertFalse(AccountSyncHelper.showForbidTipDialog(host));
        AccountSyncHelper.checkAccountStatus(host);
        // The check fetches the real status and opens the forbid dialog once the server answers.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog forbid = ShadowDialog.getLatestDialog();
        assertEquals("你的评论多次被举报，已被禁言24小时", ((TextView) forbid.findViewById(R.id.tv_content)).getText().toString());
        click(forbid.findViewById(R.id.btn_known));
        assertFalse(forbid.isShowing());

        // The muted tip counts down the day that is left.
        assertTrue(AccountSyncHelper.showForbidTipDialog(host));
        Dialog tip = ShadowDialog.getLatestDialog();
        // Accepts 24:00:00 or any 23:xx:xx, as the countdown may or may not have ticked yet.
        await(() -> ((TextView) tip.findViewById(R.id.tv_countdown)).getText().toString().matches("23:\\d\\d:\\d\\d|24:00:00"));

        // Logging out leaves the device's visitor.
        AccountManager.notifyLogout();
        assertTrue(AccountManager.isVisitor());
        login("13800000005");
        AccountSyncHelper.checkAccountStatus(host);
        // Waits for a dialog other than the muted tip, the one this account's status opens.
        await(() -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AccountSyncHelper.showForbidTipDialog(host));
        // This account's tip uses the second forbid title.
        assertEquals(host.getString(R.string.forbid_title_2), shadowOf(ShadowDialog.getLatestDialog()).getTitle());

        AccountManager.notifyLogout();
        login("13800000003");
        // An account without restrictions gets no tip.
        assertFalse(AccountSyncHelper.showForbidTipDialog(host));
    }
}
