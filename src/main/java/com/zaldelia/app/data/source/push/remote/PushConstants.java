/*
 * Holds the relative path that the push HTTP source posts registration reports to.
 */
package com.zaldelia.app.data.source.push.remote;

/**
 * Push相关常量
 *
 */
public final class PushConstants {


    private PushConstants() {
    }

    public static final String URL_REPORT_PUSH_REGISTRATION = "wake/push/v1/report";

}
