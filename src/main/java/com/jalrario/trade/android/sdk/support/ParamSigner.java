/*
 * Signs request parameters. Entries are sorted by key, and empty keys or values are dropped. The
 * string appKey + key1value1 + key2value2 … + appKey is URL-encoded (with '+' turned into "%20"),
 * hashed with MD5, and added in uppercase as "sign". signJson adapts a JSONObject to the same
 * path.
 */
package com.jalrario.trade.android.sdk.support;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrario.trade.android.sdk.DeviceInfo;
import com.xiaoenai.library.log.core.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamSigner {

    public ParamSigner() {

    }

    public static JSONObject signJson(JSONObject jsonObject) throws JSONException {
        Iterator it = jsonObject.keys();
        // Copying into a TreeMap gives sign() its key order without needing a copy there.
        SortedMap<String, Object> tempMap = new TreeMap<String, Object>();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object value = jsonObject.get(key);
            tempMap.put(key, value);

        }
        return new JSONObject(sign(tempMap));
    }

    /**
     * 参数签名
     */
    public static Map<String, ?> sign(Map<String, ?> param) {
        SortedMap<String, Object> sortedMap;
        // A SortedMap argument is used as is, so the removals below change the caller's map.
        if (param instanceof SortedMap<?, ?>) {
            sortedMap = (SortedMap<String, Object>) param;
        } else {
            sortedMap = new TreeMap<String, Object>(param);
        }

        String appkey = DeviceInfo.getInstance().getAppKey();
        StringBuilder stringBuilder = new StringBuilder(appkey);
        for (Iterator<Map.Entry<String, Object>> i = sortedMap.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry<String, Object> entry = i.next();
            String valueStr = String.valueOf(entry.getValue());
            // String.valueOf turns null into "null", hence the separate null check. For {b:"2",
            // a:"1", c:""} with appKey K, c is removed and the string is "Ka1b2K".
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(valueStr) || (entry.getValue() == null)) {
                i.remove();
            } else {
                stringBuilder.append(entry.getKey()).append(valueStr);
            }
        }
        stringBuilder.append(appkey);
        // LinkedHashMap keeps the sorted order and puts "sign" last.
        Map<String, Object> signedMap = new LinkedHashMap<String, Object>(sortedMap);


        try {

            String encodeText = URLEncoder.encode(stringBuilder.toString(), "UTF-8").replaceAll("\\+", "%20");

            // If UTF-8 encoding fails, the map is returned without a "sign" entry.
            signedMap.put("sign", md5Hex(encodeText).toUpperCase());
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }


        Logger.debug("result map = {}", signedMap);
        Logger.debug("params = {}", signedMap);
        return signedMap;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or "" if hashing fails.
     */
    public static String md5Hex(String hex) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(hex.getBytes("UTF-8"));

            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                stringBuilder.append(String.format("%02x", b & 0xFF));
            }

            result = stringBuilder.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

}
