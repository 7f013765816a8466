/*
 * Holds one cached value with its key, the time it was saved and its expire span. Lookups fall
 * back to a caller-supplied default, and expiry is judged against CacheManager's configured clock.
 */
package com.zaldelia.app.utils.cache;

public class CacheEntry {
    private long saveTime;
    private String key;
    private String content;
    private int expire;

    CacheEntry(String key, String content, long saveTime, int expire) {
        this.saveTime = saveTime;
        this.key = key;
        this.content = content;
        this.expire = expire;
    }

    public String getContent() {
        return content;
    }

    public String getContentOr(String defaultValue) {
        return CacheUtils.valueOrDefault(content, defaultValue);
    }

    public long getContentAsLongOr(long defaultValue) {
        return CacheUtils.parseLongOrDefault(content, defaultValue);
    }

    public boolean isExpired() {
        // Integer.MAX_VALUE means never expire; CacheFacade.put without a span passes it. Example:
        // saveTime 1000 and expire 500 make the entry expired once getCurrentTime exceeds 1500.
        return expire != Integer.MAX_VALUE && CacheManager.getConfig().getCurrentTime() > saveTime + expire;
    }

    @Override
    public String toString() {
        return "Cache#key:" + key + ",content:" + content + ",expire:" + expire + ",saveTime:" + saveTime;
    }
}
