/*
 * Percent-encodes a string in the style of RFC 3986. It runs java.net.URLEncoder with UTF-8, then
 * rewrites the form-encoding differences: '*' becomes "%2A", '+' (an encoded space) becomes "%20",
 * and "%7E" becomes '~'.
 */
package com.jalrario.trade.android.sdk.support;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class UrlEncoder {
    private static String charset = "UTF-8";
    private static final Map<String, String> REPLACEMENTS;

    static {
        // None of these replacements produces text that another one matches, so the HashMap's
        // iteration order does not change the result.
        Map<String, String> aMap = new HashMap<String, String>();
        aMap.put("*", "%2A");
        aMap.put("+", "%20");
        aMap.put("%7E", "~");
        REPLACEMENTS = Collections.unmodifiableMap(aMap);
    }


    public static String encode(final String value) {
        String encoded = null;
        if (value == null) {
            return null;
        }
        encoded = "";
        // If the charset were unsupported, encoded would stay "" and the method would return "".
        // Null input returns null before this point.
        try {
            encoded = URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
        }
        for (Iterator<Map.Entry<String, String>> iter = REPLACEMENTS.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<String, String> entry = iter.next();
            encoded = replaceAllLiteral(encoded, entry.getKey(), entry.getValue());
        }

        return encoded;

    }

    private static String replaceAllLiteral(String string, String pattern, String substitute) {
        // Pattern.quote makes '*' and '+' match literally. The substitutes contain no '$' or '\',
        // so replaceAll inserts them as written.
        return string.replaceAll(Pattern.quote(pattern), substitute);
    }
}
