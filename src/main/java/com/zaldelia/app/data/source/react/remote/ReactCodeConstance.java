/*
 * Holds the relative path used for checking the JS bundle version.
 */
package com.zaldelia.app.data.source.react.remote;

/**
 * ReactCode 相关常量
 *
 */
public final class ReactCodeConstance {

    public static final String URL_GET_JSBUDLE_VERSION = "wake/conf/v1/check_js_bundle";

}
