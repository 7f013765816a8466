/*
 * Starts the GrowingIO analytics SDK for the application, with a configuration that uses ID mode,
 * tracks all fragments and tags collected data with the given channel string.
 */
package com.zaldelia.app.sdk.growingio;

import android.app.Application;

import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;

public final class GrowingIOInitializer {

    private static GrowingIOInitializer instance = null;

    public static void start(final Application application, final String channel) {

        Configuration configuration = new Configuration()
                .useID()
                .trackAllFragments()
                .setChannel(channel);

        GrowingIO.startWithConfiguration(application, configuration);


    }
}
