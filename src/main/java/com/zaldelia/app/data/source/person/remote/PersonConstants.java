/*
 * Holds the relative endpoint paths that the person remote data source passes to the HTTP manager
 * for profile, follow and unfollow calls.
 */
package com.zaldelia.app.data.source.person.remote;

public final class PersonConstants {

    private PersonConstants() {
    }

    public static final String URL_STATS = "wake/stat/v1/get_counts";
    public static final String URL_GET_PERSON_INFO = "wake/user/v1/get_profile";
    public static final String URL_FOLLOW_PERSON = "wake/user/v1/follow";
    public static final String URL_UNFO_PERSON = "wake/user/v1/unfollow";

}
