package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactInstanceManagerBuilder: collects what a
 * {@link ReactInstanceManager} keeps. Each build() makes a new manager from the current settings.
 */
public class ReactInstanceManagerBuilder {
    private final List<ReactPackage> packages = new ArrayList<>();
    private Application application;
    private String jsBundleFile;
    private LifecycleState initialLifecycleState = LifecycleState.BEFORE_CREATE;
    private Activity currentActivity;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        this.application = application;
        return this;
    }

    /** Only a development server reads the main module path; the stand-in has none. */
    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        packages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        this.initialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManagerBuilder setCurrentActivity(@Nullable Activity activity) {
        this.currentActivity = activity;
        return this;
    }

    /** The stand-in lays out no views, so it has no UI thread of its own to separate. */
    public ReactInstanceManagerBuilder setUseSeparateUIBackgroundThread(boolean useSeparateUIBackgroundThread) {
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String jsBundleFile) {
        this.jsBundleFile = jsBundleFile;
        return this;
    }

    public ReactInstanceManager build() {
        if (application == null) {
            throw new IllegalStateException("Application property has not been set");
        }
        return new ReactInstanceManager(application, jsBundleFile, new ArrayList<>(packages),
                initialLifecycleState, currentActivity);
    }
}
