package com.jalrario.trade.android.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Appends params to a URL's query, each name and value URL-encoded in UTF-8, in the map's order.
 * A URL that already has a query gets them after "&".
 */
public class UrlBuilder {
    private final StringBuilder url;
    private boolean hasQuery;

    public UrlBuilder(String url) {
        this.url = new StringBuilder(url);
        hasQuery = url.contains("?");
    }

    public UrlBuilder addParams(Map<String, ?> params) throws UnsupportedEncodingException {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                url.append(hasQuery ? '&' : '?').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                hasQuery = true;
            }
        }
        return this;
    }

    public String build() {
        return url.toString();
    }
}
