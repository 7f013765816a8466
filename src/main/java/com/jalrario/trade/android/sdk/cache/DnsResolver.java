package com.jalrario.trade.android.sdk.cache;

import com.jalrario.trade.android.sdk.JuTradeSDK;
import com.jalrario.trade.android.sdk.http.request.HttpGetRequest;
import com.jalrario.trade.android.sdk.request.RequestFactory;
import com.xiaoenai.library.log.core.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP-DNS: asks the trade server for a host's addresses and keeps each answer for its ttl, at
 * least ten minutes. It blocks, so it runs off the main thread; null when the lookup fails. The
 * lookup itself goes without the retry interceptor, which would resolve through here again.
 */
public class DnsResolver {
    private static final LruCache<String, Entry> CACHE = new LruCache<>();

    public String[] resolve(String host) {
        synchronized (CACHE) {
            Entry entry = CACHE.get(host);
            if (entry != null && !entry.isExpired()) {
                return entry.ips;
            }
        }
        try {
            HttpGetRequest request = new HttpGetRequest(JuTradeSDK.getDomain() + "/dragonfish/conf/v1/dns");
            request.addParam("host", host);
            JSONObject result = RequestFactory.parseResponse(request.execute()).getJSONObject("result");
            JSONArray list = result.getJSONArray("ips");
            String[] ips = new String[list.length()];
            for (int i = 0; i < ips.length; i++) {
                ips[i] = list.getString(i);
            }
            synchronized (CACHE) {
                CACHE.put(host, new Entry(host, result.optInt("ttl"), ips));
            }
            return ips;
        } catch (Exception e) {
            Logger.error("resolve {} failed: {}", host, e);
            return null;
        }
    }

    private static class Entry extends CacheEntry {
        final String[] ips;

        Entry(String host, int ttl, String[] ips) {
            super(host, 0, ttl, System.currentTimeMillis() / 1000);
            this.ips = ips;
        }
    }
}
