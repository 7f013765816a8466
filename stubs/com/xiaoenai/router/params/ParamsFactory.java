package com.xiaoenai.router.params;

import android.net.Uri;

/** Stand-in for the router library (not served): parses a link's parameters. */
public interface ParamsFactory {
    Params create(Uri uri) throws Exception;
}
