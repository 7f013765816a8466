/*
 * Wraps the config response: a changed flag plus a "conf" object carrying the config data and its
 * digest. The null-safe accessors let callers read the config or interval without checking the
 * nested objects first.
 */
package com.zaldelia.app.common.data.model;

import com.alibaba.fastjson.annotation.JSONField;

public class ConfigResultModel {
    @JSONField(name = "changed")
    private boolean changed;
    @JSONField(name = "conf")
    private ConfigChecker configChecker;

    /**
     * CommonHelper applies a response only when this is true and a config is present.
     */
    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public ConfigModel getConfigModel() {
        return configChecker == null ? null : configChecker.getConfig();
    }

    public ConfigChecker getConfigChecker() {
        return configChecker;
    }

    public void setConfigChecker(ConfigChecker configChecker) {
        this.configChecker = configChecker;
    }

    /**
     * Returns 0 when the checker or its config is missing. For example, a cached result without
     * "datum" gives 0, so the refresh check in CommonHelper.init then passes for any positive time
     * gap.
     */
    public int getUpdateInterval() {
        if (configChecker != null) {
            ConfigModel config = configChecker.getConfig();
            if (config != null) {
                return config.getUpdateInterval();
            }
        }
        return 0;
    }

    public static class ConfigChecker {
        @JSONField(name = "datum")
        private ConfigModel config;

        /**
         * Stored with the cached result and sent back as the request's digest parameter on the
         * next config fetch.
         */
        @JSONField(name = "digest")
        private String digest;

        public ConfigModel getConfig() {
            return config;
        }

        public void setConfig(ConfigModel config) {
            this.config = config;
        }

        public String getDigest() {
            return digest;
        }

        public void setDigest(String digest) {
            this.digest = digest;
        }
    }
}
