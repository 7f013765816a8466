/*
 * Entry point for cache reads and writes. The put overloads fill in a never-expire span and the
 * config clock's current time, then delegate to the wrapped store. Typed getters treat a missing
 * or expired entry as the caller's default.
 */
package com.zaldelia.app.utils.cache;

public class CacheFacade implements CacheStore {
    private CacheStore store;
    private final CacheManager.CacheConfig config;

    CacheFacade(CacheStore store, CacheManager.CacheConfig config) {
        this.store = store;
        this.config = config;
    }

    public void put(String key, String content) {
        // 0x7FFFFFFF equals Integer.MAX_VALUE, the span CacheEntry.isExpired treats as never
        // expiring.
        put(key, content, 0x7FFFFFFF);
    }

    public void put(String key, String content, int expire) {
        put(key, content, expire, config.getCurrentTime());
    }

    @Override
    public void put(String key, String content, int expire, long saveTime) {
        store.put(key, content, expire, saveTime);
    }

    @Override
    public CacheEntry get(String key) {
        return store.get(key);
    }

    public void put(String key, long content) {
        // Stored as decimal text, which getLong parses back.
        put(key, String.valueOf(content));
    }

    public long getLong(String key, long dft) {
        CacheEntry entry = get(key);
        // A stored but expired entry yields dft just like a missing one, and so does content that
        // cannot be parsed as a long.
        return entry != null && !entry.isExpired() ? entry.getContentAsLongOr(dft) : dft;
    }

    public String getString(String key, String dft) {
        CacheEntry entry = get(key);
        // Null content in a live entry also yields dft, through getContentOr.
        return entry != null && !entry.isExpired() ? entry.getContentOr(dft) : dft;
    }
    public String getString(String key) {
        return getString(key, null);
    }
}
