/*
 * Keeps key/value pairs in an in-memory HashMap and derives a checksum from them. The put methods
 * skip a null value, and putString also skips an empty string, logging a warning instead of
 * storing it. checksum hashes the string form of HashUtil.hash over the whole map.
 */
package com.baidu.techain.data;

import com.baidu.techain.util.HashUtil;
import com.baidu.techain.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class HashKeyValueStore implements KeyValueStore {
    public final String tag = HashKeyValueStore.class.getSimpleName();
    /**
     * getValues returns this map itself, so callers can change it without the checks the put
     * methods apply.
     */
    public final HashMap<String, Object> values = new HashMap<>();

    @Override
    public Map getValues() {
        return values;
    }

    public void putObject(final String key, final Object value) {
        if (value == null) {
            Logger.warn(tag, "The keys value is empty, returning without adding key: " + key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public void putString(final String key, final String newValue) {
        // Empty strings are dropped here, while putObject accepts any non-null value, including an
        // empty string.
        if (newValue == null || newValue.isEmpty()) {
            Logger.warn(tag, "The keys value is empty, returning without adding key: " + key);
        } else {
            values.put(key, newValue);
        }
    }

    public void putAll(final Map<String, Object> mapToMerge) {
        // Only a null map is rejected; null values inside a non-null map are copied as they are by
        // HashMap.putAll.
        if (mapToMerge == null) {
            Logger.warn(tag, "Map passed in is null, returning without adding map.");
        } else {
            values.putAll(mapToMerge);
        }
    }

    @Override
    public long checksum() {
        // Depends on toString below, so any change to toString changes every checksum.
        return HashUtil.hash(toString());
    }

    @Override
    public String toString() {
        return HashUtil.hash(values).toString();
    }
}
