package com.baidu.homework.livecommon.baseroom.util;

/**
 * Formats a request's host for statistics: a URL gives its host part, a bare host stays as it is,
 * nothing gives "".
 */
public final class HostUtil {
    private HostUtil() {
    }

    public static String formatHost(String host) {
        if (host == null) {
            return "";
        }
        return host.contains("://") ? RoomUtil.getHost(host) : host;
    }
}
