/*
 * Relative endpoint paths for the settings requests, used by the remote settings data source.
 */
package com.zaldelia.app.data.source.setting.remote;

public final class SettingConstants {

    private SettingConstants() {
    }

    public static final String URL_FEEDBACK = "wake/setting/v1/feed_back";
    public static final String URL_CHECK_UPDATE = "wake/setting/v1/check_app_ver";
}
