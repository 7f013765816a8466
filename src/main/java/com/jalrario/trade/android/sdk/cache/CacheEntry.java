/*
 * Holds one cache record: a key, a version, a lifetime and a store time, all in seconds. The
 * record counts as expired once the given time is past its timestamp plus its lifetime.
 */
package com.jalrario.trade.android.sdk.cache;

/**
 * 缓存中的存储条目
 *
 */
class CacheEntry {
	/**
	 * 存储的KEY值
	 */
	public final String key;
	/**
	 * 该条存储的版本号
	 */
	public final int version;
	/**
	 * 该条存储的过期秒数
	 */
	public final int expireSeconds;
	/**
	 * 存储的时间戳
	 */
	public final long timestamp;

	public CacheEntry(String key, int version, int expireSeconds, long timestamp) {
		this.key = key;
		this.version = version;
		// 存储过期最少10分钟
		this.expireSeconds = expireSeconds < 600 ? 600 : expireSeconds;
		this.timestamp = timestamp;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o == null || (!(o instanceof CacheEntry))) {
			return false;
		}

		CacheEntry entry = (CacheEntry) o;
		// Equality compares all four fields and calls key.equals, so a null key throws here.
		return this.key.equals(entry.key) && this.version == entry.version
			&& this.expireSeconds == entry.expireSeconds && this.timestamp == entry.timestamp;
	}

	/**
	 * 判断缓存是否过期，当前时间戳比较
	 *
	 * @return true为Cache失效
	 */
	public boolean isExpired() {
		// Milliseconds are divided down to seconds, so timestamp must be stored in seconds.
		return isExpiredAt(System.currentTimeMillis() / 1000);
	}

	/**
	 * 判断某个时间戳时，缓存是否已经过期
	 *
	 * @param time 时间戳，单位：秒
	 * @return true为Cache失效
	 */
	public boolean isExpiredAt(long time) {
		// The comparison is strict. With timestamp 1000 and a lifetime of 600, the entry is still
		// valid at 1600 and expired at 1601.
		return (timestamp + expireSeconds) < time;
	}


}
