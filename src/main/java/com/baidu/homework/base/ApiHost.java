package com.baidu.homework.base;

/**
 * API host for requests, by product id; all go to the host setting ({@link AppHost}).
 */
public final class ApiHost {
    private ApiHost() {
    }

    public static String getHost() {
        return AppHost.getHost();
    }

    public static String getHost(String pid) {
        return HostConfig.getHost(pid);
    }

    public static String getHostByPid(String pid) {
        return HostConfig.getHost(pid);
    }
}
