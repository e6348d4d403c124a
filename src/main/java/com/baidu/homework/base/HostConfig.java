package com.baidu.homework.base;

/**
 * Host of each back-end product a request names by its pid. Every product is served by the one
 * API host setting ({@link AppHost}).
 */
public final class HostConfig {
    private HostConfig() {
    }

    public static String getHost(String pid) {
        return AppHost.getHost();
    }
}
