package com.growingio.android.sdk.collection;

/** Stand-in for the GrowingIO agent (not served): the start options that App gives; nothing reads them here. */
public class Configuration {
    public Configuration useID() {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        return this;
    }
}
