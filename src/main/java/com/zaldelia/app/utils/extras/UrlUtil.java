package com.zaldelia.app.utils.extras;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlUtil {

    /**
     * application/x-www-form-urlencoded form of the text in UTF-8 (a space becomes "+").
     */
    public static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The url's query parameters, decoded, as a JSON object of strings; the first value wins for a
     * repeated name.
     */
    public static JSONObject parseQueryParams(String url) throws JSONException {
        Uri uri = Uri.parse(url);
        JSONObject json = new JSONObject();
        if (uri.isOpaque()) {
            return json;
        }
        for (String name : uri.getQueryParameterNames()) {
            json.put(name, uri.getQueryParameter(name));
        }
        return json;
    }
}
