/*
 * Contract for a map-backed store with string puts and a checksum.
 */
package com.baidu.techain.data;

import java.util.Map;

public abstract interface KeyValueStore
{
    public abstract Map getValues();
    public abstract void putString(final String key, final String value);
    public abstract long checksum();
}
