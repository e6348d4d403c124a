package com.baidu.homework.common.net.config;

/**
 * Whether web pages are asked to show the server's debug tips ({@code __tips__=1}); off.
 */
public final class TipsConfig {
    private static volatile boolean enabled;

    private TipsConfig() {
    }

    public static boolean isTipsEnabled() {
        return enabled;
    }
}
