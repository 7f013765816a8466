/*
 * Write-through in-memory layer. put updates an LruCache weighted by content length and then
 * always forwards the write to the backing store. get answers from memory first and fills memory
 * from the backing store on a miss. Keys the backing store lacks are remembered with a shared
 * empty marker.
 */
package com.zaldelia.app.utils.cache;

import android.util.LruCache;

class MemoryCacheStore implements CacheStore {
    /**
     * Sentinel compared by identity to mark a key known to be absent from the backing store; get
     * turns it into null before returning.
     */
    private static final CacheEntry EMPTY_ENTRY = new CacheEntry("", "", 0, 0);
    private LruCache<String, CacheEntry> lruCache;
    private CacheStore backing;
    private int maxEntrySize;

    public MemoryCacheStore(CacheStore backing) {
        // 128 * 1024 = 131072 characters of content in total, so an entry is kept in memory only
        // when its content is shorter than 32768 characters.
        this(backing, 128 * 1024);
    }

    public MemoryCacheStore(CacheStore backing, int maxSize) {
        this.maxEntrySize = maxSize / 4;
        this.backing = backing;
        lruCache = new LruCache<String, CacheEntry>(maxSize) {
            @Override
            protected int sizeOf(String key, CacheEntry value) {
                return weigh(key, value);
            }

            protected int weigh(String key, CacheEntry value) {
                return entrySize(value);
            }
        };
    }

    @Override
    public void put(String key, String content, int expire, long saveTime) {
        CacheEntry entry = new CacheEntry(key, content, saveTime, expire);
        if (isCacheable(entry)) {
            lruCache.put(key, entry);
        } else {
            // Removing the key means an older value for it is no longer served from memory after
            // an oversized write.
            lruCache.remove(key);
        }
        backing.put(key, content, expire, saveTime);
    }

    @Override
    public CacheEntry get(String key) {
        CacheEntry entry = lruCache.get(key);
        // Identity comparison, so only the shared marker counts as a cached miss; a real entry
        // with empty content is returned as is.
        if (entry == EMPTY_ENTRY) {
            entry = null;
        } else if (entry == null) {
            entry = backing.get(key);
            if (entry == null) {
                // 即便为null，为了防止再次穿透到数据库层，也加进LruCache中去.
                lruCache.put(key, EMPTY_ENTRY);
            } else if (isCacheable(entry)) {
                // Oversized entries are returned but not kept, so every get for them reaches the
                // backing store.
                lruCache.put(key, entry);
            }
        }
        return entry;
    }

    private int entrySize(CacheEntry entry) {
        String content = entry.getContent();
        // Weight is the content's character count; keys are not counted, so entries with null or
        // empty content, EMPTY_ENTRY included, weigh 0.
        return content == null ? 0 : content.length();
    }

    private boolean isCacheable(CacheEntry entry) {
        return entrySize(entry) < maxEntrySize;
    }
}
