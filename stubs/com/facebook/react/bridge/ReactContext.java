package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's ReactContext. No JS runs: it holds the native modules, passes the
 * host's lifecycle and activity results to the listeners that modules add, and delivers device
 * events emitted "to JS" to the listeners that a run attaches with
 * {@link #addDeviceEventListener}.
 */
public class ReactContext extends ContextWrapper {
    private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
    private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
    private final List<RCTDeviceEventEmitter> deviceEventListeners = new CopyOnWriteArrayList<>();
    private final RCTDeviceEventEmitter deviceEventEmitter = new RCTDeviceEventEmitter() {
        @Override
        public void emit(String eventName, @Nullable Object data) {
            for (RCTDeviceEventEmitter listener : deviceEventListeners) {
                listener.emit(eventName, data);
            }
        }
    };
    private List<NativeModule> nativeModules = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void setNativeModules(List<NativeModule> nativeModules) {
        this.nativeModules = nativeModules;
    }

    /** The first native module of the given type, or null. */
    @Nullable
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        for (NativeModule module : nativeModules) {
            if (nativeModuleInterface.isInstance(module)) {
                return nativeModuleInterface.cast(module);
            }
        }
        return null;
    }

    /** The device event emitter is the only JS module there is. */
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JS runs here: " + jsInterface.getName());
        }
        return jsInterface.cast(deviceEventEmitter);
    }

    /** Where a run listens to the events that native code sends to JS. */
    public void addDeviceEventListener(RCTDeviceEventEmitter listener) {
        deviceEventListeners.add(listener);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        lifecycleEventListeners.add(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.remove(listener);
    }

    public void onHostResume(@Nullable Activity activity) {
        currentActivity = activity;
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : lifecycleEventListeners) {
            listener.onHostDestroy();
        }
        currentActivity = null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
