package com.baidu.homework.base;

/** Base URL of the back-end product a request names by its pid. */
public final class O000OO00 {
    private O000OO00() {
    }

    public static String O000000o(String pid) {
        return HostConfig.getHost(pid);
    }
}
