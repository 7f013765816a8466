package com.facebook.react.bridge;

/**
 * Stand-in for React Native's Promise: how a native module answers a JS call. With no JS, the
 * run that plays the JS side hands one in.
 */
public interface Promise {
    void resolve(Object value);

    void reject(Throwable throwable);
}
