/*
 * Shows the launch screen and moves to HomeActivity only once two things hold: at least 2000 ms
 * have passed and the account is ready. The presenter callbacks set accountReady and the delayed
 * runnables set delayElapsed, and whichever is set second calls navigateToHome. Visitors only wait
 * out the delay. Logged-in users refresh their account through the presenter. Everyone else first
 * needs the phone-state permission so the device can be registered.
 */
package com.zaldelia.app.home.launch;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.View;

import com.zaldelia.app.App;
import com.zaldelia.app.R;
import com.zaldelia.app.common.application.BaseApplication;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.common.view.widget.dialog.LoadingDialog;
import com.zaldelia.app.data.AccountManager;
import com.zaldelia.app.data.Injection;
import com.zaldelia.app.home.main.HomeActivity;
import com.zaldelia.app.utils.extras.ToastUtil;
import com.xiaoenai.library.log.core.Logger;

/**
 * description: 启动页面
 */
public class LauncherActivity extends BaseActivity implements LauncherContract.View {

    private LauncherPresenter presenter;

    private static final int REQUEST_CODE_PHONE_STATE = 2732;

    /**
     * Set by onAccountResult(true) or onAccountReady, and checked together with delayElapsed. If
     * the account is ready at 800 ms, the 2000 ms runnable navigates. If it is ready at 3000 ms,
     * the runnable only sets delayElapsed and the presenter callback navigates.
     */
    private boolean accountReady;

    private boolean delayElapsed;

    private LoadingDialog loadingDialog;

    private View rootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent brings an existing task to the front, the activity finishes before
        // inflating its layout, creating the presenter or starting any request.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_launcher);
        initPresenter();
        rootView = findViewById(R.id.activity_launcher);

        Logger.debug("isLogin：{}", AccountManager.isLogin());
        if (AccountManager.isLogin()) {
            // Visitors need no account request, so navigation simply follows after the fixed 2000
            // ms.
            if (AccountManager.isVisitor()) {
                rootView.postDelayed(this::navigateToHome, 2000);
            } else {
                presenter.refreshAccount();
                rootView.postDelayed(() -> {
                    delayElapsed = true;
                    if (accountReady) {
                        navigateToHome();
                    }
                }, 2000);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_DENIED) {
                // The result arrives in onRequestPermissionsResult, which registers the device and
                // starts the delay there, so on this path the 2000 ms count starts after the user
                // answers.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE },
                        REQUEST_CODE_PHONE_STATE);
            } else {
                // If no TelephonyManager is returned, no registration runs and accountReady stays
                // false, so the delayed runnable alone does not navigate.
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (null != tm) {
                    presenter.registerDevice(tm.getDeviceId());
                }
                rootView.postDelayed(() -> {
                    delayElapsed = true;
                    if (accountReady) {
                        navigateToHome();
                    }
                }, 2000);
            }
        }
        ((BaseApplication) getApplication()).getApplicationActionProxy().onLauncherShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (REQUEST_CODE_PHONE_STATE == requestCode) {
            // Services are initialised whether or not the permission was granted.
            App.initServices(getApplicationContext());

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_DENIED) {
                // Without the permission, registration still runs with a null device ID.
                ToastUtil.showToast(this, R.string.launcher_phone_permission_denied_tip);
                presenter.registerDevice(null);
            } else {
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                if (null != tm) {
                    presenter.registerDevice(tm.getDeviceId());
                }
            }

            rootView.postDelayed(() -> {
                delayElapsed = true;
                if (accountReady) {
                    navigateToHome();
                }
            }, 2000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void initPresenter() {
        presenter = new LauncherPresenter(this, Injection.provideSchedulerProvider(),
                Injection.provideAccountRepository(this));
    }

    @Override
    public boolean isActive() {
        // The presenter checks this before touching the view, so callbacks that arrive after
        // finish() are ignored.
        return !isFinishing();
    }

    @Override
    public void showError(String msg) {
        if (null == msg) {
            ToastUtil.showToast(this, R.string.unknown_error);
        } else {
            ToastUtil.showToast(this, msg);
        }
    }

    /**
     * The dialog is created on first use and reused afterwards; onDestroy dismisses it and drops
     * the reference.
     */
    @Override
    public void showLoading(boolean active) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onAccountResult(boolean success) {
        if (success) {
            accountReady = true;
            if (delayElapsed) {
                navigateToHome();
            }
        } else {
            // On failure accountReady stays false, so the launch screen stays up after the generic
            // error is shown.
            showError(null);
        }
    }

    @Override
    public void onAccountReady() {
        accountReady = true;
        if (delayElapsed) {
            navigateToHome();
        }
    }

    private void navigateToHome() {
        // Guards against starting HomeActivity twice, or from an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        Logger.debug("toMain");
        Intent intent = new Intent();
        // If HomeActivity is already in the task, CLEAR_TOP clears the activities above it; finish
        // then removes the launch screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
