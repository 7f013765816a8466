package com.facebook.react.modules.core;

import javax.annotation.Nullable;

/**
 * Stand-in for React Native's DeviceEventManagerModule, of which only the JS-side emitter is
 * used: ReactContext.getJSModule hands one out that delivers each event to the listeners a run
 * attached.
 */
public final class DeviceEventManagerModule {
    private DeviceEventManagerModule() {
    }

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, @Nullable Object data);
    }
}
