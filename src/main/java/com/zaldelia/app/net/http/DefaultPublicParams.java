/*
 * Holds a fixed set of device and app strings, built once through Builder and only read
 * afterwards, since the class has getters but no setters. The private constructor copies each
 * Builder field, so Builder is the only way to make one. Any value the builder was not given stays
 * null.
 */
package com.zaldelia.app.net.http;

/**
 * Device and app values that CommonParamsHelper adds to every request; built once at start.
 */
public class DefaultPublicParams {
    private String os;
    private String net;
    private String channel;
    private String appVer;
    /**
     * No builder sets it, so CommonParamsHelper leaves "imei" out.
     */
    private String imei;
    private String device;
    private String deviceVersion;
    private String uuid;

    private DefaultPublicParams(Builder builder) {
        os = builder.os;
        net = builder.net;
        channel = builder.channel;
        appVer = builder.appVer;
        device = builder.device;
        deviceVersion = builder.deviceVersion;
        uuid = builder.uuid;
    }

    public String getOs() {
        return os;
    }

    public String getNet() {
        return net;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getImei() {
        return imei;
    }

    public String getDevice() {
        return device;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Each method stores its value and returns the same Builder for chaining; calling one twice
     * keeps the last value.
     */
    public static class Builder {
        private String os;
        private String net;
        private String channel;
        private String appVer;
        private String device;
        private String deviceVersion;
        private String uuid;

        public Builder os(String os) {
            this.os = os;
            return this;
        }

        public Builder net(String net) {
            this.net = net;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder appVer(String appVer) {
            this.appVer = appVer;
            return this;
        }

        public Builder device(String device) {
            this.device = device;
            return this;
        }

        public Builder deviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
            return this;
        }

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Each call makes a new object from the current values, so one Builder can build several
         * objects. Later Builder changes do not touch objects already built.
         */
        public DefaultPublicParams build() {
            return new DefaultPublicParams(this);
        }
    }
}
