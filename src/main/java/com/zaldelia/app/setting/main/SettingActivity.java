/*
 * Builds the settings screen. After the layout is inflated and bound, initViews loads the stored
 * notification flag, the trade-SDK authorization labels and the image cache size into the views.
 * Every tap on a listed row or the switch reaches onViewClicked. It opens another screen, clears
 * the image cache, saves the switch state, confirms and performs an app logout, or hands off to
 * onTaobaoAuthClick. That method and the login handler built in initViews share the
 * taobaoAuthCallback field. On each success the SDK reports, the handler refreshes the
 * authorization labels and sets the activity result to OK.
 */
package com.zaldelia.app.setting.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zaldelia.app.R;
import com.zaldelia.app.StationRouter;
import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.utils.FormatUtils;
import com.zaldelia.app.common.utils.TSnackBarUtils;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.AppSettings;
import com.zaldelia.app.home.main.HomeActivity;
import com.zaldelia.app.imageloader.ImageLoader;
import com.jalrario.trade.android.sdk.ali.AliLoginHandler;
import com.jalrario.trade.android.sdk.ali.AliTradeManager;

public class SettingActivity extends BaseActivity {

    /**
     * The binder fills these in when ButterKnife.bind runs and its unbind nulls them again, so
     * they are only usable between those two calls.
     */
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_taobao_authorization_title) TextView mTvTaobaoAuthorizationTitle;
    @BindView(R.id.tv_taobao_authorization_tips) TextView mTvTaobaoAuthorizationTips;
    @BindView(R.id.rl_env_switch) View mRlEnvSwitch;
    @BindView(R.id.tv_env) TextView mTvEnv;
    @BindView(R.id.notification_switchCompat) SwitchCompat mNotificationSwitchCompat;
    @BindView(R.id.rootLayout) ViewGroup mRootView;
    @BindView(R.id.tv_clear_cache_tips) TextView mCacheSizeTextView;

    /**
     * Created once in initViews and passed to both the SDK login and logout calls, so a success on
     * either path refreshes the same labels.
     */
    private AliLoginHandler taobaoAuthCallback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout. initViews must follow binding because it writes to the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @OnClick({R.id.iv_back,
            R.id.rl_taobao_authorization,
            R.id.rl_about,
            R.id.rl_changePassword,
            R.id.rl_clear_cache,
            R.id.rl_env_switch,
            R.id.rl_logout,
            R.id.rl_feedback,
            R.id.notification_switchCompat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_taobao_authorization:
                onTaobaoAuthClick();
                break;
            case R.id.rl_about:
                StationRouter.SettingStations.createAboutStation().start(this);
                break;
            case R.id.rl_changePassword:
                StationRouter.AccountStations.createChangePasswordStation().start(this);
                break;
            case R.id.rl_clear_cache:
                ImageLoader.getInstance().clearCache();
                // The label is set straight to a formatted zero rather than re-reading the cache
                // size after clearCache.
                mCacheSizeTextView.setText(FormatUtils.formatSizeUnitM(0L));
                TSnackBarUtils.showTips(mRootView, getString(R.string.clear_cache_success), 0);
                break;
            // initViews sets this row to GONE, so this branch runs only if the row is made visible
            // again.
            case R.id.rl_env_switch:
                StationRouter.SettingStations.createEnvSwitchStation().start(this);
                break;
            case R.id.rl_logout:
                // Logout waits for confirmation; cancelling only dismisses the dialog and leaves
                // the session untouched.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setMessage(R.string.logout_dialog_message);
                dialogBuilder.setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // The account layer is notified first, then the application's action
                        // proxy, before the screen is left.
                        AccountManager.notifyLogout();
                        ((BaseApplication) getApplication()).getApplicationActionProxy()
                                .onLoginOut();
                        Intent intent = new Intent();
                        // With CLEAR_TOP, if HomeActivity is already in the task, every activity
                        // above it, including this one, is removed before the intent reaches it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction("com.zaldelia.action.LOGOUT_SUCCESS");
                        intent.setClass(getApplicationContext(), HomeActivity.class);
                        startActivity(intent);
                        // finish covers the case where HomeActivity was not already below this
                        // screen in the task.
                        finish();
                    }
                });
                dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
                dialogBuilder.show();
                break;
            case R.id.rl_feedback:
                StationRouter.SettingStations.createFeedbackStation().start(this);
                break;

            case R.id.notification_switchCompat:
                // The switch has already toggled itself by the time the click listener runs, so
                // this reads the new state the user chose.
                boolean isChecked = mNotificationSwitchCompat.isChecked();
                // Stored under the same key that initViews reads, so the next initViews shows this
                // choice.
                AppSettings.setBoolean("key_notification_switch_is_open'", isChecked);
                mNotificationSwitchCompat.setChecked(isChecked);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        mTvTitle.setText(R.string.setting_title);
        mRlEnvSwitch.setVisibility(View.GONE);
        // Defaults to on when nothing has been stored yet.
        boolean needOpen = AppSettings.getBoolean("key_notification_switch_is_open'", true);
        mNotificationSwitchCompat.setChecked(needOpen);
        // The labels are set from the current SDK state before the callback exists; later changes
        // reach them only through the callback's onSuccess.
        refreshTaobaoAuthState();
        taobaoAuthCallback = new AliLoginHandler() {
            @Override
            public void onSuccess(int code) {
                super.onSuccess(code);
                refreshTaobaoAuthState();
                // A caller that started this screen for a result gets RESULT_OK after a successful
                // login or logout. A failure leaves both the result and the labels as they were.
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        };

        // 设置缓存大小
        long cacheSize = ImageLoader.getInstance().getCacheSize();
        // Read once at creation and formatted by FormatUtils.formatSizeUnitM; only the clear-cache
        // branch changes the label afterwards.
        mCacheSizeTextView.setText(FormatUtils.formatSizeUnitM(cacheSize));
    }

    /**
     * Picks one of two title and tip string pairs depending on whether the SDK reports a logged-in
     * session. It runs at creation and after each successful login or logout.
     */
    private void refreshTaobaoAuthState() {
        boolean isAuth = AliTradeManager.getInstance().isLogin();
        if (isAuth) {
            mTvTaobaoAuthorizationTitle.setText(R.string.setting_taobao_authorization);
            mTvTaobaoAuthorizationTips.setText(R.string.setting_taobao_authorization_logout);
        } else {
            mTvTaobaoAuthorizationTitle.setText(R.string.setting_taobao_unauthorized);
            mTvTaobaoAuthorizationTips.setText(R.string.setting_taobao_authorization_login);
        }
    }

    /**
     * A logged-in user must confirm before logging out, while a logged-out user goes straight to
     * the SDK's login flow. Both paths use the shared callback, so the labels refresh on success.
     */
    private void onTaobaoAuthClick() {
        boolean isLogin = AliTradeManager.getInstance().isLogin();
        if (isLogin) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setMessage(R.string.logout_taobao_dialog_message);
            dialogBuilder.setPositiveButton(R.string.enter, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                    // 登出
                    AliTradeManager.getInstance().logout(taobaoAuthCallback);
                }
            });
            dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            });
            dialogBuilder.show();
        } else {
            AliTradeManager.getInstance().showLogin(taobaoAuthCallback);
        }
    }

}
