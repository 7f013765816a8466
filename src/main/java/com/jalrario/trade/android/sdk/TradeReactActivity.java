/*
 * Hosts a React Native screen inside a native activity, with an optional native title bar above
 * it. onCreate reads a ReactPageEntity from the "params" extra, or from the saved state after
 * recreation, and sets up the title bar from it. If the CodePush bundle file exists on disk, it
 * starts the React app at once. Otherwise it asks CodePush for an update and waits for
 * onUpdateReady or onUpdateError. The ReactInstanceManager comes from the application's
 * ReactNativeHost, and the pause, resume, destroy and back events reach it only once it has been
 * set.
 */
package com.jalrario.trade.android.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrario.trade.android.sdk.ali.AliLoginHandler;
import com.jalrario.trade.android.sdk.ali.AliTradeManager;
import com.jalrario.trade.android.sdk.base.PageConfig;
import com.jalrario.trade.android.sdk.base.TitleBarStyle;
import com.jalrario.trade.android.sdk.base.TitleBarView;
import com.jalrario.trade.android.sdk.model.ConfigItem;
import com.jalrario.trade.android.sdk.navigation.entity.ReactPageEntity;
import com.jalrario.trade.android.sdk.react.ActivityLifecycleNotifier;
import com.jalrario.trade.android.sdk.react.ReactRootProvider;
import com.jalrario.trade.android.sdk.react.lifecycle.LifecycleListener;
import com.jalrario.trade.android.sdk.react.codepush.CodePushListener;
import com.jalrario.trade.android.sdk.react.codepush.CodePush;
import com.xiaoenai.library.log.core.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * ReactNative 实现
 *
 */
public class TradeReactActivity extends Activity implements
        DefaultHardwareBackBtnHandler,
        ReactRootProvider, LifecycleListener, CodePushListener {

    /**
     * Created in onCreate but added to reactContainer only when loadReactApp runs.
     */
    private ReactRootView reactRootView;
    /**
     * Stays null until a bundle is available, either at creation or after onUpdateReady, so every
     * lifecycle forwarder checks it for null first.
     */
    private ReactInstanceManager reactInstanceManager;
    private String moduleName;

    private TitleBarView titleBar;
    private FrameLayout reactContainer;
    private ViewGroup failLayout;
    private View retryButton;
    private ProgressBar splashView;

    /**
     * May be null when the entity carries no props; loadReactApp replaces null with an empty
     * Bundle before use.
     */
    private Bundle initialProps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jutrade_activity_react);

        reactContainer = (FrameLayout) findViewById(R.id.fl_react);
        titleBar = (TitleBarView) findViewById(R.id.titleBarView);
        splashView = (ProgressBar) findViewById(R.id.progressbar);

        ActivityLifecycleNotifier.notifyPause(this);

        titleBar.setClickBackListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Routes through onBackPressed rather than finishing, so a loaded React app gets
                // the back event first.
                onBackPressed();
            }
        });

        titleBar.setClickCloseListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Close finishes the activity whatever the React navigation state.
                finish();
            }
        });

        reactRootView = new ReactRootView(this);

        failLayout = (ViewGroup) findViewById(R.id.fail_layout);
        retryButton = findViewById(R.id.retry_button);
        // Hidden at start; onUpdateError shows it, and the retry button hides it again.
        failLayout.setVisibility(View.GONE);

        Parcelable param = getIntent().getParcelableExtra("params");

        // 恢复数据
        PageConfig pageConfig = null;
        // Defaults used when no ReactPageEntity is found: module "react-trade", empty title,
        // native bar shown, no props and no page config.
        String title = "";
        boolean hasNativeBar = true;
        String module = "react-trade";
        Bundle props = null;
        // After recreation the saved "params" replaces the intent's value. The saved title bar
        // style is put back into the SDK only when the SDK has none, so a style set meanwhile is
        // kept.
        if (savedInstanceState != null) {
            Logger.debug("restore PARAMS");
            param = savedInstanceState.getParcelable("params");
            if (JuTradeSDK.getTitleBarStyle() == null) {
                JuTradeSDK.setTitleBarStyle((TitleBarStyle) savedInstanceState.getParcelable("title_bar_style"));
            }
        }

        // Any other Parcelable type, or none, leaves all the defaults above in place.
        if (param != null && param instanceof ReactPageEntity) {
            module = ((ReactPageEntity) param).getModuleName();
            title = ((ReactPageEntity) param).getTitle();
            props = ((ReactPageEntity) param).getProps();
            hasNativeBar = ((ReactPageEntity) param).hasNativeBar();
            pageConfig = ((ReactPageEntity) param).getPageConfig();
            Logger.debug("restore PARAMS module:{}", module);
            Logger.debug("restore PARAMS title:{}", title);
            Logger.debug("restore PARAMS props:{}", props);
            Logger.debug("restore PARAMS hasNativeBar:{}", hasNativeBar);
            Logger.debug("restore PARAMS pageConfig:{}", pageConfig);
        }

        if (hasNativeBar) {
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setTitle(title);
            // Runs after setTitle, so a valid title in the page config overrides the entity's
            // title.
            setupTitleBar(pageConfig);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        String jsBundle = CodePush.getInstance().getJSBundleFile();

        // Stored before either load path so that loadReactApp can read them whether it runs now or
        // later from onUpdateReady.
        moduleName = module;
        initialProps = props;

        // The app starts immediately only when the path is non-empty and the file exists.
        // Otherwise reactInstanceManager stays null, and back and menu keys keep default activity
        // behaviour until an update arrives.
        if (!TextUtils.isEmpty(jsBundle) && new File(jsBundle).exists()) {
            reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
            this.loadReactApp();
        } else {
            checkCodePushUpdate();
        }

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                failLayout.setVisibility(View.GONE);
                // Retry runs the same update check as the missing-bundle path; each retry also
                // registers this activity as a listener again.
                checkCodePushUpdate();
            }
        });
    }

    // 加载RN APP
    private void loadReactApp() {
        // Mutates the field itself, so the same Bundle is reused by any later load.
        if (initialProps == null) {
            initialProps = new Bundle();
        }

        // "env" is written on every load, overwriting any "env" value the caller passed in props.
        initialProps.putString("env", JuTradeSDK.getEnvironment());
        reactRootView.startReactApplication(reactInstanceManager, moduleName, initialProps);
        // Inserted at index 0, so the root view is drawn beneath any other children already in the
        // container.
        reactContainer.addView(reactRootView,
                0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // 检测CodePush更新
    private void checkCodePushUpdate() {
        // The outcome arrives asynchronously through onUpdateReady or onUpdateError below.
        CodePush.getInstance().checkUpdate(this, true);
        CodePush.getInstance().registerListener(this);
    }

    // 配置原生导航条
    private void setupTitleBar(PageConfig config) {
        TitleBarStyle barStyle = JuTradeSDK.getTitleBarStyle();
        Logger.debug("titleBarStyle:{}", barStyle);
        if (barStyle != null) {
            titleBar.setTitleBarStyle(barStyle);
        }

        if (config != null) {
            // Links are keys into the SDK config map; a key with no matching entry is skipped
            // silently.
            String[] links = config.getLinks();
            Map<String, ConfigItem> allConfig = JuTradeSDK.getConfig().getParams();
            if (links != null && allConfig != null) {
                List<ConfigItem> items = new ArrayList<>();
                ConfigItem item = null;
                for (String link : links) {
                    item = allConfig.get(link);
                    if (item != null) {
                        items.add(item);
                    }
                }
                // Items are passed to addMenuButton in reverse link order; links a, b, c are added
                // as c, b, a.
                Collections.reverse(items);
                for (final ConfigItem configItem : items) {
                    titleBar.addMenuButton(configItem.getIcon(), new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Each click builds a fresh PageConfig carrying only the item's title
                            // for the page it opens.
                            PageConfig pageConfig = new PageConfig();
                            pageConfig.setTitle(configItem.getTitle());

                            // A login-required item clicked while logged out shows the login flow
                            // instead; the target page is not opened by this click.
                            if (configItem.needLogin() && !AliTradeManager.getInstance().isLogin()) {
                                AliTradeManager.getInstance().showLogin(new AliLoginHandler());
                            } else {
                                JuTradeSDK.show(TradeReactActivity.this, configItem.getUrl(), null, pageConfig);
                            }
                        }
                    });
                }
            }

            // Each override applies only when PageConfig validates it, leaving the entity title or
            // default back button otherwise.
            if (PageConfig.isValidText(config.getTitle())) {
                titleBar.setTitle(config.getTitle());
            }
            if (PageConfig.isValidText(config.getBackButtonText())) {
                titleBar.setBackButtonText(config.getBackButtonText());
            }
            if (PageConfig.isValidIcon(config.getBackButtonIcon())) {
                titleBar.setBackButtonIcon(config.getBackButtonIcon());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the intent's entity unchanged, which is what onCreate reads back on restore.
        Parcelable param = getIntent().getParcelableExtra("params");
        if (param instanceof ReactPageEntity) {
            PageConfig pageConfig = ((ReactPageEntity) param).getPageConfig();
            Logger.debug("save PARAMS pageConfig:{}", pageConfig);
            savedInstanceState.putParcelable("params", param);
        }

        TitleBarStyle barStyle = JuTradeSDK.getTitleBarStyle();
        if (barStyle != null) {
            // Lets onCreate restore the style into the SDK if the SDK has none after recreation.
            savedInstanceState.putParcelable("title_bar_style", barStyle);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called by React Native when JavaScript does not handle back; it calls super directly
        // because this class's onBackPressed would send the event back to React.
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

        CodePush.getInstance().unregisterListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back goes to React only once context creation has started and the splash is hidden;
        // before that it falls to the default and closes the activity.
        if (reactInstanceManager != null && reactInstanceManager.hasStartedCreatingInitialContext() && this.splashView.getVisibility() == View.GONE) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            // The menu key opens the React developer options whenever a manager exists, and the
            // event is consumed.
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public ReactRootView getRootView() {
        return reactRootView;
    }

    @Override
    public void showSplashView() {
        Logger.debug("showSplashView {} {}", isFinishing(), splashView);
        // Skipped while finishing, so a late callback does not touch a closing screen.
        if (!isFinishing() && splashView != null)
            splashView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSplashView() {
        Logger.debug("hideSplashView {} {}", isFinishing(), splashView);
        if (!isFinishing() && splashView != null)
            splashView.setVisibility(View.GONE);
    }

    @Override
    public void onUpdateReady(String filePath) {
        Logger.debug("onSuccess filePath = {}", filePath);
        // The manager is fetched here because on this path onCreate never set it; filePath is only
        // logged.
        reactInstanceManager = ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        loadReactApp();
    }

    @Override
    public void onUpdateError(Exception error) {
        Logger.debug("onError Exception = {}", error.getMessage());
        // Shows the retry layout; the React view, if any, is left as it is.
        failLayout.setVisibility(View.VISIBLE);
    }
}
