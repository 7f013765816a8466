package com.facebook.react.bridge;

/**
 * Stand-in for React Native's LifecycleEventListener: told by the {@link ReactContext} when its
 * host activity resumes, pauses and is destroyed.
 */
public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
