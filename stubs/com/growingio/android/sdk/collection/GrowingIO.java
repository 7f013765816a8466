package com.growingio.android.sdk.collection;

import android.app.Application;

import com.growingio.android.sdk.agent.VdsAgent;

/** Stand-in for the GrowingIO agent (not served): the start is recorded locally and nothing is sent. */
public class GrowingIO {
    private static GrowingIO instance;
    private final Configuration configuration;

    private GrowingIO(Configuration configuration) {
        this.configuration = configuration;
    }

    public static synchronized GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        instance = new GrowingIO(configuration);
        VdsAgent.record("start", application, configuration.channel);
        return instance;
    }

    public static GrowingIO getInstance() {
        return instance;
    }
}
