package com.xiaoenai.router;

import android.net.Uri;

import com.xiaoenai.router.params.Params;

/** Stand-in for the router library (not served): builds a station for a link. */
public interface StationFactory<T extends Station> {
    T create(Uri uri, Params params);
}
