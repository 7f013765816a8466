package com.facebook.react.modules.common;

/**
 * Stand-in for React Native's ModuleDataCleaner, of which only the Cleanable type is used.
 */
public final class ModuleDataCleaner {
    private ModuleDataCleaner() {
    }

    /** A module that holds user data it can clear. */
    public interface Cleanable {
        void clearSensitiveData();
    }
}
