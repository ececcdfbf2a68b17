/*
 * A session key-value store backed by one HashMap. Values go in only as strings but come back as
 * Object, so callers cast them.
 */
package com.braletec.sig.android.domain;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Values kept for the session under string keys, such as the warning messages by code.
 */
public class CacheActivityData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * HashMap is not synchronized, so puts from several threads need outside locking.
	 */
	private HashMap<String, Object> cacheData = new HashMap<String, Object>();

	public CacheActivityData() {
	}

	/**
	 * A second put under the same key replaces the earlier value. Null keys and values are
	 * accepted.
	 */
	public void putCacheData(String key, String value) {
		cacheData.put(key, value);
	}

	/**
	 * Null when nothing is kept under the key.
	 */
	public Object getCacheData(String key) {
		return cacheData.get(key);
	}
}
