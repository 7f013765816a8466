/*
 * Endpoint paths for home data used by HomeRemoteDataSource; the class is package-private and its
 * private constructor blocks instantiation.
 */
package com.zaldelia.app.data.source.home.remote;

final class HomeConstants {
    private HomeConstants() {
    }

    public static final String URL_GET_HOME_CATEGORIES = "/wake/scene/v1/get_scene_list";

    public static final String URL_STATS = "wake/stat/v1/get_counts";

    public static final String URL_REPORT_STATE = "wake/stat/v1/report_state";

    public static final String URL_GET_USER_COUNT = "/wake/stat/v1/get_user_count";
}
