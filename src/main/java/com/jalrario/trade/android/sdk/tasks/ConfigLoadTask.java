package com.jalrario.trade.android.sdk.tasks;

import com.jalrario.trade.android.sdk.model.WebViewConfig;

/**
 * The config load of init: the same request as ConfigTask, starting from the cached config.
 */
public class ConfigLoadTask extends ConfigTask {
    public ConfigLoadTask(WebViewConfig cached) {
        super(cached);
    }
}
