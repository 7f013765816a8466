/*
 * Holds the fixed list of CDN host names, here a single entry.
 */
package com.zaldelia.app.cdn;

public class CdnHosts {
    public static final String[] hosts = {
            "cdn.example"
    };
}
