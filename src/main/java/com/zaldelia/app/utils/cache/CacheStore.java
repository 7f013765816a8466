/*
 * Common put/get contract that the memory, SQLite and no-op cache layers stack on.
 */
package com.zaldelia.app.utils.cache;

public interface CacheStore {
    void put(String key, String content, int expire, long saveTime);

    CacheEntry get(String key);
}
