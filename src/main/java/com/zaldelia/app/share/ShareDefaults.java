/*
 * Preset platform code lists for ShareInfo.setPlatforms. ShareSheet shows items in array order,
 * and ShareInfo starts with DEFAULT_CHANNELS.
 */
package com.zaldelia.app.share;

public final class ShareDefaults {

    public static final String[] DEFAULT_CHANNELS = new String[] { "wxs", "wxt", "qq", "qzone", "sinawb", "copyURL" };

    public static final String[] DEFAULT_WITH_DELETE = new String[] { "wxs", "wxt", "qq", "qzone", "sinawb", "copyURL", "delete" };

    public static final String[] DEFAULT_WITH_REPORT = new String[] { "wxs", "wxt", "qq", "qzone", "sinawb", "copyURL", "report" };

}
