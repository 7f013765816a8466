package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactInstanceManager. No JS engine loads: it keeps the bundle file,
 * packages, application, current activity and lifecycle state, builds a
 * {@link ReactApplicationContext} whose native modules come from the packages, and passes the
 * host's lifecycle, activity results and back presses on to that context.
 */
public class ReactInstanceManager {
    private final Application application;
    private final String jsBundleFile;
    private final List<ReactPackage> packages;
    private LifecycleState lifecycleState;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonHandler;
    private boolean hasStartedCreatingInitialContext;
    private ReactContext currentReactContext;

    ReactInstanceManager(Application application, @Nullable String jsBundleFile, List<ReactPackage> packages,
                         LifecycleState initialLifecycleState, @Nullable Activity currentActivity) {
        this.application = application;
        this.jsBundleFile = jsBundleFile;
        this.packages = packages;
        this.lifecycleState = initialLifecycleState;
        this.currentActivity = currentActivity;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * Creates the context at once, as no bundle is loaded: each package's native modules are made
     * and initialized, then the context is brought to the manager's lifecycle state.
     */
    public void createReactContextInBackground() {
        hasStartedCreatingInitialContext = true;
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(reactContext));
        }
        reactContext.setNativeModules(modules);
        for (NativeModule module : modules) {
            module.initialize();
        }
        currentReactContext = reactContext;
        if (lifecycleState == LifecycleState.RESUMED) {
            reactContext.onHostResume(currentActivity);
        }
    }

    public boolean hasStartedCreatingInitialContext() {
        return hasStartedCreatingInitialContext;
    }

    @Nullable
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    @Nullable
    public String getJSBundleFile() {
        return jsBundleFile;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonHandler) {
        this.defaultBackButtonHandler = defaultBackButtonHandler;
        this.currentActivity = activity;
        moveToLifecycleState(LifecycleState.RESUMED);
    }

    public void onHostPause(Activity activity) {
        moveToLifecycleState(LifecycleState.BEFORE_RESUME);
    }

    /** Only the current activity's destruction tears the context down. */
    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            moveToLifecycleState(LifecycleState.BEFORE_CREATE);
            currentActivity = null;
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) {
            currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** No JS is there to take the press, so it goes back to the host's default handling. */
    public void onBackPressed() {
        if (defaultBackButtonHandler != null) {
            defaultBackButtonHandler.invokeDefaultOnBackPressed();
        }
    }

    /** The stand-in has no developer support (no packager, no debugger): there are no options to show. */
    public void showDevOptionsDialog() {
    }

    private void moveToLifecycleState(LifecycleState next) {
        ReactContext reactContext = currentReactContext;
        if (reactContext != null) {
            if (lifecycleState == LifecycleState.RESUMED && next != LifecycleState.RESUMED) {
                reactContext.onHostPause();
            }
            if (next == LifecycleState.BEFORE_CREATE && lifecycleState != LifecycleState.BEFORE_CREATE) {
                reactContext.onHostDestroy();
            }
            if (next == LifecycleState.RESUMED && lifecycleState != LifecycleState.RESUMED) {
                reactContext.onHostResume(currentActivity);
            }
        }
        lifecycleState = next;
    }
}
