package com.baidu.homework.base;

/**
 * Holds what the application hands to the libraries at start-up.
 */
public final class InitApplication {
    private static volatile NetworkApi netConfig;

    private InitApplication() {
    }

    /** Set once by the application while it starts. */
    public static void setNetConfig(NetworkApi config) {
        netConfig = config;
    }

    /** The app's network configuration, or null before the application set it. */
    public static NetworkApi getNetConfig() {
        return netConfig;
    }
}
