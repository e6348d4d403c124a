package com.syronix.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named background thread pools that can be switched off (for example the live CPU pool while a
 * lesson preloads); a pool is on unless switched off.
 */
public final class CacheThreadPoolExecutorFactory {
    private static final Map<String, Boolean> ENABLED = new ConcurrentHashMap<>();

    private CacheThreadPoolExecutorFactory() {
    }

    public static void setEnabled(String poolName, boolean enabled) {
        if (poolName != null) {
            ENABLED.put(poolName, enabled);
        }
    }

    public static boolean isEnabled(String poolName) {
        Boolean enabled = poolName == null ? null : ENABLED.get(poolName);
        return enabled == null || enabled;
    }
}
