package com.facebook.react;

/**
 * Stand-in for React Native's ReactApplication (its engine's native libraries can't load here):
 * the Application that hands out the process's {@link ReactNativeHost}.
 */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
