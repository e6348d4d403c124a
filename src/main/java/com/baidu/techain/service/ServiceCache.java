/*
 * Holds shared values in a ConcurrentHashMap keyed by name. Putting null deletes the key, since
 * that map rejects null values.
 */
package com.baidu.techain.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the push helpers share while the process lives.
 */
public class ServiceCache {
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /**
     * Returns null for a key that was never set or has been removed.
     */
    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
