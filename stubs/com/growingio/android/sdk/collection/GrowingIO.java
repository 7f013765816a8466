package com.growingio.android.sdk.collection;

import android.app.Application;

/** Stand-in for the GrowingIO agent (not served): starting it sends nothing, so there is nothing to keep. */
public class GrowingIO {
    public static void startWithConfiguration(Application application, Configuration configuration) {
    }
}
