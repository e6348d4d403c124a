package com.baidu.homework.base;

/**
 * Global switches of the base library.
 */
public final class BaseConfig {
    private static volatile boolean cacheResponseEnabled = true;

    private BaseConfig() {
    }

    /** Whether a request's cached copy is handed to its listener before the network answer. */
    public static boolean isCacheResponseEnabled() {
        return cacheResponseEnabled;
    }
}
