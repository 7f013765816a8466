/*
 * Robolectric tests that walk the account screens from phone entry to the home screen:
 * registration with avatar cropping and the talent list, password and code logins, password reset,
 * the register reminder alarm, and the web authorisation page. Each test opens a screen, types
 * into it with type or typeCode, and follows the next screen through next(...) or started(...)
 * from AppTestBase. Codes come from Main.verifyCode, which takes the phone and a per-flow number.
 * Most flows end in assertLoggedInAndSentHome, which reads the shared AccountManager account and
 * PushCache.
 */
package com.zaldelia.app.account;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldelia.app.R;
import com.zaldelia.app.AppTestBase;
import com.zaldelia.app.StationRouter.AccountStations;
import com.zaldelia.app.account.login.LoginActivity;
import com.zaldelia.app.account.password.PasswordActivity;
import com.zaldelia.app.account.phone.PhoneActivity;
import com.zaldelia.app.account.registerprofile.RegisterProfileInfoActivity;
import com.zaldelia.app.account.talent.RegisterTalentListActivity;
import com.zaldelia.app.account.verifycode.VerifyCodeActivity;
import com.zaldelia.app.data.Account;
import com.zaldelia.app.login.activity.CustomizedAuthorizedActivity;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.notification.NotificationCenterActivity;
import com.zaldelia.app.push.PushCache;
import com.zaldelia.app.usercenter.adapter.SearchUserAdapter;
import com.zaldelia.app.utils.crop.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone entry, verify code, registration, logins, password reset and the register reminder. */
public class SignInTest extends AppTestBase {

    /**
     * The six single-digit code fields, in entry order; typeCode fills them by index, so this
     * length is how many characters a code must supply.
     */
    private static final int[] CODE_BOXES = {R.id.edt_code_1, R.id.edt_code_2, R.id.edt_code_3,
            R.id.edt_code_4, R.id.edt_code_5, R.id.edt_code_6};

    /**
     * The cast fails with ClassCastException if the id names a view that is not an EditText, and
     * with NullPointerException if the screen's layout lacks the id.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Puts character i into box i, so "123456" writes "1" into edt_code_1 and "6" into edt_code_6.
     * A code shorter than six throws StringIndexOutOfBoundsException from substring, and
     * characters past the sixth are ignored.
     */
    private static void typeCode(VerifyCodeActivity screen, String code) {
        for (int i = 0; i < CODE_BOXES.length; i++) {
            type(screen, CODE_BOXES[i], code.substring(i, i + 1));
        }
    }

    /**
     * Depth-first, pre-order search that returns the first visible Button under view, or null.
     * Only the button's own visibility is checked, so a visible button inside a hidden parent
     * still matches.
     */
    private static Button firstButton(View view) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            return (Button) view;
        }
        // The instanceof test is part of the loop condition, so a leaf view that is not a
        // ViewGroup runs no iterations and falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = firstButton(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /**
     * The shared end check for successful sign-ins: HomeActivity was started with the
     * LOGIN_SUCCESS action, and the stored account is logged in under this phone. The alias is
     * bound asynchronously, hence the await rather than a direct assert.
     */
    private void assertLoggedInAndSentHome(String phone) {
        assertEquals("com.zaldelia.action.LOGIN_SUCCESS", started("com.zaldelia.app.home.main.HomeActivity").getAction());
        assertTrue(AccountManager.isAccountLogin());
        assertEquals(phone, AccountManager.getAccount().getPhone());
        // the login binds the push alias to the user
        await(() -> AccountManager.getAccount().getUserToken().equals(PushCache.getAlias(app)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newNumberRegistersWithCroppedAvatarAndEntersThroughTalents() throws Exception {
        // The launcher registers the device first; the avatar upload needs that visitor.
        visitor();
        // After the code step this number reaches the profile form rather than the login screen.
        String phone = "13900000001";
        PhoneActivity phoneScreen = open(AccountStations.createPhoneStation());
        type(phoneScreen, R.id.edt_phone, phone);
        click(phoneScreen.findViewById(R.id.btn_next));
        // The positive button of the confirmation dialog is what sends the code and opens
        // VerifyCodeActivity.
        clickDialogButton(POSITIVE);

        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        // The second argument follows the flow: 0 here and in the reminder test's
        // setVerifyType(0), 1 for code login, 2 for password reset.
        typeCode(verify, Main.verifyCode(phone, 0));

        RegisterProfileInfoActivity register = next(RegisterProfileInfoActivity.class);
        click(register.findViewById(R.id.ll_avatar));
        // Item 0 of the avatar dialog starts the picker for a result; the test answers it by hand
        // below.
        clickDialogItem(0);
        ShadowActivity.IntentForResult album = shadowOf(register).getNextStartedActivityForResult();
        // A 900x600 blue PNG written to the cache dir stands as the picked photo, returned as a
        // file Uri in the result's data.
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Passing the picker's own intent routes the result to the request code the screen used.
        shadowOf(register).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The picked photo is then sent for cropping under request code 20482.
        ShadowActivity.IntentForResult crop = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(20482, crop.requestCode);
        // setup runs the crop activity to completion. It finishes with RESULT_OK and a file of
        // 640x640, so the 900x600 input comes back square at that size.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent cropped = shadowOf(cropScreen).getResultIntent();
        Bitmap avatar = BitmapFactory.decodeFile(cropped.getData().getPath());
        assertEquals(640, avatar.getWidth());
        assertEquals(640, avatar.getHeight());
        // Handing the crop result back sets the avatar, after which ll_avatar is gone.
        shadowOf(register).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        assertEquals(View.GONE, register.findViewById(R.id.ll_avatar).getVisibility());

        // A taken nickname brings suggestions; tapping one fills the field.
        type(register, R.id.edt_nickname, "小鹿");
        click(register.findViewById(R.id.tv_sex));
        // Dialog item 0 stores sex 1, as asserted on the account below.
        clickDialogItem(0);
        type(register, R.id.edt_password, "abc123");
        // This first done is answered with the nickname error, since the typed nickname is already
        // taken.
        click(register.findViewById(R.id.btn_done));
        ViewGroup suggestions = register.findViewById(R.id.ll_nickname_error);
        // Child 0 of the error row is not a suggestion; the count above 1 waits until child 1, the
        // first suggestion, exists.
        await(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getChildCount() > 1);
        String suggestion = ((TextView) suggestions.getChildAt(1)).getText().toString();
        click(suggestions.getChildAt(1));
        assertEquals(suggestion, ((TextView) register.findViewById(R.id.edt_nickname)).getText().toString());
        // The second done goes through with the suggested nickname and logs the new account in.
        click(register.findViewById(R.id.btn_done));

        RegisterTalentListActivity talents = next(RegisterTalentListActivity.class);
        Account account = AccountManager.getAccount();
        assertTrue(AccountManager.isAccountLogin());
        assertEquals(suggestion, account.getUsername());
        assertEquals(1, account.getSex());
        // The stored avatar keeps the cropped 640 width.
        assertEquals(640, account.getAvatar().getWidth());

        // while it loads, the load view stands in the list's place
        await(() -> talents.findViewById(R.id.registertalent_recyclerView) != null
                && ((RecyclerView) talents.findViewById(R.id.registertalent_recyclerView)).getAdapter().getItemCount() > 1);
        // A fixed 480x1600 measure and layout makes the RecyclerView create its row views; without
        // it getChildAt(0) returns null.
        RecyclerView list = talents.findViewById(R.id.registertalent_recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        SearchUserAdapter adapter = (SearchUserAdapter) list.getAdapter();
        // Item 0 starts in state 0. Tapping the first visible button in its row changes the state
        // once the request answers.
        assertEquals(0, adapter.getItems().get(0).getState());
        click(firstButton(list.getChildAt(0)));
        await(() -> adapter.getItems().get(0).getState() != 0);
        click(talents.findViewById(R.id.registertalent_enter_button));
        assertLoggedInAndSentHome(phone);
    }

    @Test
    public void knownNumberLogsInByPassword() throws Exception {
        PhoneActivity phoneScreen = open(AccountStations.createPhoneStation());
        type(phoneScreen, R.id.edt_phone, "13800000003");
        click(phoneScreen.findViewById(R.id.btn_next));

        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.edt_password, "12345");
        click(login.findViewById(R.id.btn_login));
        // A five-character password is rejected with the length error before any request, so no
        // await is needed here.
        assertTrue(shows(login, login.getString(R.string.register_pw_length_error)));
        type(login, R.id.edt_password, "654321");
        click(login.findViewById(R.id.btn_login));
        // A six-character wrong password reaches the server, whose error text shows
        // asynchronously. The account stays logged out.
        await(() -> shows(login, "密码错误"));
        assertFalse(AccountManager.isAccountLogin());

        type(login, R.id.edt_password, "123456");
        click(login.findViewById(R.id.btn_login));
        // The correct password for this number is "123456".
        assertLoggedInAndSentHome("13800000003");
    }

    @Test
    public void codeLoginClearsAWrongCodeAndLogsInWithTheSentOne() throws Exception {
        LoginActivity login = open(AccountStations.createLoginStation().setPhoneNumber("13800000003"));
        // The dynamic-password link asks for confirmation, then sends a login code (flow 1) and
        // opens the code screen.
        click(login.findViewById(R.id.tv_login_by_dynamic_password));
        clickDialogButton(POSITIVE);

        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        String code = Main.verifyCode("13800000003", 1);
        // The wrong code differs from the real one in its first digit: if the sent code starts
        // with '9' all zeros are typed, otherwise all nines, so it can never match.
        typeCode(verify, code.charAt(0) == '9' ? "000000" : "999999");
        EditText lastBox = verify.findViewById(R.id.edt_code_6);
        // A rejected code empties the boxes; the empty last box shows the reset happened.
        await(() -> lastBox.length() == 0);
        assertFalse(AccountManager.isAccountLogin());

        typeCode(verify, code);
        assertLoggedInAndSentHome("13800000003");
    }

    @Test
    public void codeLoginStillLogsInWhenTheScreenIsLeftWhileItRuns() throws Exception {
        LoginActivity login = open(AccountStations.createLoginStation().setPhoneNumber("13800000003"));
        click(login.findViewById(R.id.tv_login_by_dynamic_password));
        clickDialogButton(POSITIVE);
        // Building VerifyCodeActivity from the intent LoginActivity started, instead of next(...),
        // keeps its controller so the test can pause it.
        ActivityController<VerifyCodeActivity> verify = Robolectric.buildActivity(VerifyCodeActivity.class,
                started(VerifyCodeActivity.class.getName())).setup();
        typeCode(verify.get(), Main.verifyCode("13800000003", 1));
        // Pausing straight after the sixth digit: the login still completes and reaches home.
        verify.pause();
        assertLoggedInAndSentHome("13800000003");
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        LoginActivity login = open(AccountStations.createLoginStation().setPhoneNumber("13800000001"));
        click(login.findViewById(R.id.tv_find_password));
        // The find-password link confirms, then sends a reset code (flow 2) and leads to
        // PasswordActivity.
        clickDialogButton(POSITIVE);
        VerifyCodeActivity verify = next(VerifyCodeActivity.class);
        typeCode(verify, Main.verifyCode("13800000001", 2));

        PasswordActivity password = next(PasswordActivity.class);
        type(password, R.id.edt_password, "newpw1");
        type(password, R.id.edt_password2, "newpw2");
        click(password.findViewById(R.id.btn_done));
        // Different passwords are rejected on the spot with the not-same error.
        assertTrue(shows(password, password.getString(R.string.find_pw_not_same_error)));
        type(password, R.id.edt_password, "newpw1");
        type(password, R.id.edt_password2, "newpw1");
        click(password.findViewById(R.id.btn_done));

        assertLoggedInAndSentHome("13800000001");
        // blockingFirst waits for the repository's first reply, proving the new password now logs
        // in on the server.
        assertTrue(repository().loginByPassword("13800000001", "newpw1").blockingFirst().isSuccess());
    }

    @Test
    public void leavingTheVerifyScreenRemindsAfterTenMinutesAndTheReminderReopensPhoneEntry() throws Exception {
        ActivityController<VerifyCodeActivity> verify = Robolectric.buildActivity(VerifyCodeActivity.class,
                AccountStations.createVerifyCodeStation().setPhone("13900000002").setVerifyType(0).createIntent(app)).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Pausing the code screen schedules the reminder alarm.
        verify.pause();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The trigger time is measured from now. It must fall in (590000, 600000] ms: ten minutes,
        // less whatever time passed since scheduling, up to ten seconds.
        assertTrue(delay > 590000 && delay <= 600000);
        alarms.fireAlarm(alarm);
        // Firing the alarm posts notification 10001 with the register reminder text.
        await(() -> shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001) != null);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001);
        assertEquals(app.getString(R.string.register_alarm_message),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's PendingIntent holds an intent for NotificationCenterActivity.
        // Starting it forwards to PhoneActivity and finishes the code screen.
        Robolectric.buildActivity(NotificationCenterActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        PhoneActivity phoneScreen = next(PhoneActivity.class);
        assertTrue(verify.get().isFinishing());
        assertFalse(phoneScreen.isFinishing());
    }

    @Test
    public void customAuthorizePageShowsItsPageWithProgressAndRefresh() {
        String page = server() + "/page/agreement";
        CustomizedAuthorizedActivity screen = Robolectric.buildActivity(CustomizedAuthorizedActivity.class,
                new Intent(app, CustomizedAuthorizedActivity.class).putExtra("url", page)).setup().get();
        // The screen builds its views in code. Under the content root, child 0 is the progress
        // bar, 1 the refresh button and 2 the web view; these indexes depend on that order.
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ProgressBar progress = (ProgressBar) content.getChildAt(0);
        Button refresh = (Button) content.getChildAt(1);
        WebView web = (WebView) content.getChildAt(2);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The clients are driven by hand: progress shows at 40 while loading.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // A finished load hides both the progress bar and the refresh button.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());
        click(refresh);
        // A tap on refresh after a clean load leaves it hidden.
        assertEquals(View.GONE, refresh.getVisibility());
    }
}
