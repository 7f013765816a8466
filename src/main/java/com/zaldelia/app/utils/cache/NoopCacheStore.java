/*
 * CacheStore that keeps nothing: puts are discarded and get always returns null, so reads through
 * it behave as a permanent miss.
 */
package com.zaldelia.app.utils.cache;

/**
 * 空缓存实现
 */
class NoopCacheStore implements CacheStore {

    private final CacheStore backing;

    public NoopCacheStore(CacheStore backing) {
        this.backing = backing;
    }
    @Override
    public void put(String key, String content, int expire, long saveTime) {

    }

    @Override
    public CacheEntry get(String key) {
        return null;
    }
}
