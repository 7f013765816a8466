/*
 * A LinkedHashMap in access order that drops its least recently used entry once its size exceeds
 * maxSize, which defaults to 256.
 */
package com.jalrario.trade.android.sdk.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 固定大小的LRU Cache管理
 *
 */
public class LruCache<K, V> extends LinkedHashMap<K, V> {
	/**
	 * 缓存上限
	 */
	private int maxSize;

	public LruCache() {
		this(256);
	}

	public LruCache(int maxSize) {
		// Access order (true) makes each get move the entry to the end, so the eldest entry is the
		// least recently used.
		super(maxSize, 1.0f, true);
		this.maxSize = maxSize;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// Checked after each insert. With maxSize 256, the 257th distinct key removes one eldest
		// entry, which brings the size back to 256.
		return size() > maxSize;
	}
}
