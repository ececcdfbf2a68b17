/*
 * Holds the optional response headers of the upgrade status call as a string-keyed map. Each
 * abstract Map method is forwarded to one private HashMap, so lookups, null keys and values behave
 * as in that HashMap. equals and hashCode are not forwarded, so two instances with the same
 * entries are not equal.
 */
package com.braletec.ccs.ink.upgrade.info;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The optional headers of the response of the call for the upgrade information status check, kept as a map.
 *
 */

public class UpgradeInfoMessageHeaders implements Serializable, Map<String, Object> {

    private static final long serialVersionUID = 8285239834005969310L;
    /**
     * Serialization writes this HashMap, so every stored value must itself be serializable for
     * writing to succeed.
     */
    private Map<String, Object> headers = new HashMap<String, Object>();

    @Override
    public void clear() {
	headers.clear();
    }

    @Override
    public boolean containsKey(Object key) {
	return headers.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
	return headers.containsValue(value);
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
	// The returned views are the HashMap's own, so removing entries through them changes the
	// headers.
	return headers.entrySet();
    }

    @Override
    public Object get(Object key) {
	return headers.get(key);
    }

    @Override
    public boolean isEmpty() {
	return headers.isEmpty();
    }

    @Override
    public Set<String> keySet() {
	return headers.keySet();
    }

    @Override
    public Object put(String key, Object value) {
	return headers.put(key, value);
    }

    @Override
    public void putAll(Map<? extends String, ? extends Object> another) {
	headers.putAll(another);
    }

    @Override
    public Object remove(Object key) {
	return headers.remove(key);
    }

    @Override
    public int size() {
	return headers.size();
    }

    @Override
    public Collection<Object> values() {
	return headers.values();
    }

}
