package com.facebook.react.bridge;

/**
 * Stand-in for React Native's NativeModule: a Java module that JS reaches by its name; the manager
 * initializes it once its context is made.
 */
public interface NativeModule {
    String getName();

    void initialize();
}
