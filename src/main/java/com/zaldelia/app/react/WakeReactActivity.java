/*
 * Hosts a React Native screen inside a native layout that has an optional title bar, a progress
 * bar and a retry panel. onCreate binds the views, reads the launch station into title, header
 * flag and props, then prepares a ReactInstanceManager builder. If a JS bundle file already exists
 * on disk, it builds the manager and starts the React app at once; otherwise it asks
 * ReactCodeUpdater for a bundle and waits for onSuccess(String) or onError. Lifecycle,
 * activity-result and back events are forwarded to the manager once it exists, and the
 * BridgeCallback methods show or hide the progress bar when SplashViewDispatcher asks.
 */
package com.zaldelia.app.react;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.zaldelia.app.App;
import com.zaldelia.app.R;
import com.zaldelia.app.common.view.activity.BaseActivity;
import com.zaldelia.app.react.callback.BridgeCallback;
import com.zaldelia.app.react.module.WakeMainReactPackage;
import com.zaldelia.app.react.update.ReactCodeUpdater;
import com.zaldelia.app.react.update.UpdateListener;
import com.zaldelia.app.ReactStations;
import com.jalrario.trade.android.sdk.react.ActivityLifecycleNotifier;
import com.jalrario.trade.android.sdk.react.ReactRootProvider;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.pgsqlite.SQLitePluginPackage;

/**
 * @Definition: RN主界面承载者
 */
public class WakeReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, BridgeCallback, UpdateListener, ReactRootProvider {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.fail_layout)
    LinearLayout mFailLayout;
    @BindView(R.id.fl_react)
    FrameLayout mReactLayout;
    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;

    private ReactRootView reactRootView;
    private ReactInstanceManagerBuilder reactInstanceBuilder;
    /**
     * Stays null until a bundle file is available, which is why every forwarding method checks it
     * before use.
     */
    private ReactInstanceManager reactInstanceManager;
    private String moduleName;
    private boolean hasNativeBar;
    private Bundle props;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wake_react);
        // Views must be bound before initArguments runs, because it writes the title into
        // mTvTitle.
        ButterKnife.bind(this);
        initArguments();
        initReactInstance();

    }

    @OnClick({R.id.iv_back, R.id.retry_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.retry_button:
                // Retry hides the failure panel and repeats the update request; the result comes
                // back through onSuccess(String) or onError.
                mFailLayout.setVisibility(View.GONE);
                checkUpdate();//去操作 bundle
                break;
        }
    }

    private void initReactInstance() {
        reactRootView = new ReactRootView(this);
        ActivityLifecycleNotifier.notifyPause(this);
        // The builder is kept in a field because the bundle path may only become known later, when
        // onSuccess(String) supplies it.
        reactInstanceBuilder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath("index.android")
                .addPackage(new WakeMainReactPackage())
                .addPackage(new WakeReactPackage())
                .addPackage(new SQLitePluginPackage())
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .setCurrentActivity(this)
                .setUseSeparateUIBackgroundThread(true);
        String jsBundleFilePath = ReactCodeUpdater.getInstance().getJSBundleFile();
        // An empty path, or a path whose file is not on disk, falls back to the updater instead of
        // building the manager now.
        if (TextUtils.isEmpty(jsBundleFilePath)
                || !new File(jsBundleFilePath).exists()) {
            checkUpdate();//去操作 bundle
        } else {
            reactInstanceManager = reactInstanceBuilder.setJSBundleFile(jsBundleFilePath).build();
            loadReactView();
        }
    }


    private void initArguments() {
        String title = "";
        String moduleName;
        // Stays null unless the station carries props or its Uri has parsable "params" JSON.
        Bundle props = null;
        boolean hasNativeBar = false;

        ReactStation station = ReactStations.createReactStationFromIntent(getIntent());
        if (station != null) {
            props = station.getProps();
            // Props set directly on the station take priority; the Uri query is read only when
            // they are absent.
            if (props == null && station.getUri() != null) {
                String propsStr = station.getUri().getQueryParameter("params");
                Logger.log("params：{}", propsStr);
                if (!TextUtils.isEmpty(propsStr)) {
                    // Malformed JSON makes the JSONObject constructor throw before the Bundle is
                    // created, so props stays null and the app later receives only "env".
                    try {
                        JSONObject jsonObject = new JSONObject(propsStr);
                        Iterator<String> iterator = jsonObject.keys();
                        props = new Bundle();
                        String key;
                        while (iterator.hasNext()) {
                            key = iterator.next();
                            // Example: params={"id":5,"title":"x"} yields props with id -> "5"
                            // only, since optString stores every value as a string and the three
                            // station keys are skipped.
                            if (!key.equals("has_native_bar") && !key.equals("title") && !key.equals("props")) {
                                props.putString(key, jsonObject.optString(key));
                            }
                        }
                        Logger.log("props:{}", props);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            hasNativeBar = station.isHasNativeBar();
            title = station.getTitle();
        }
        // The React module name is fixed; the station never selects it.
        moduleName = "react-wake";
        this.moduleName = moduleName;
        this.props = props;
        this.hasNativeBar = hasNativeBar;
        mTvTitle.setText(title);
    }

    private void loadReactView() {

        if(hasNativeBar){//是否加载原生的 头部
            mRlTop.setVisibility(View.VISIBLE);
        }else{
            mRlTop.setVisibility(View.GONE);
        }
        // Guarantees a Bundle so "env" can always be added; with no props, the React app receives
        // just the environment.
        if (props == null) {
            props = new Bundle();
        }
        props.putString("env", App.getEnvironment());
        reactRootView.startReactApplication(
                reactInstanceManager,
                moduleName,
                props);

        // Index 0 makes the React view the first child of the frame, so it is drawn beneath any
        // sibling views already there.
        mReactLayout.addView(reactRootView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * Requests an update and registers this activity as the listener for its result; onDestroy
     * unregisters it.
     */
    private void checkUpdate() {
        ReactCodeUpdater.getInstance().checkUpdate(true);
        ReactCodeUpdater.getInstance().registerListener(this);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass directly to bypass this activity's onBackPressed, so the default
        // back action runs without being routed to React again.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }

        ReactCodeUpdater.getInstance().unregisterListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to React only once its context creation has started and the progress bar is
        // hidden; otherwise the activity handles it normally.
        if (reactInstanceManager != null && reactInstanceManager.hasStartedCreatingInitialContext()
                && mProgressbar.getVisibility() == View.GONE) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React developer options dialog whenever a manager exists, and the
        // event is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onSuccess(String jsFilePath) {
        Logger.log("onSuccess filePath = {}", jsFilePath);
        // Reuses the builder prepared in initReactInstance, now with the bundle path delivered by
        // the updater.
        reactInstanceManager = reactInstanceBuilder.setJSBundleFile(jsFilePath).build();
        loadReactView();
    }

    @Override
    public void onError(Exception errorMsg) {
        Logger.log("onError Exception = {}", errorMsg.getMessage());
        // Shows the failure panel, whose retry button calls checkUpdate again.
        mFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public ReactRootView getRootView() {
        return reactRootView;
    }

    /**
     * Reached through SplashViewDispatcher on the UI thread. It shows the progress bar, but skips
     * this if the activity is finishing or the views have been unbound.
     */
    @Override
    public void onSuccess() {
        Logger.log("showSplashView {} {}", isFinishing(), mProgressbar);
        if (!isFinishing() && mProgressbar != null) {
            mProgressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress bar under the same guards as onSuccess().
     */
    @Override
    public void onFailure() {
        Logger.log("hideSplashView {} {}", isFinishing(), mProgressbar);
        if (!isFinishing() && mProgressbar != null) {
            mProgressbar.setVisibility(View.GONE);
        }
    }
}
