package com.baidu.homework.livecommon.baseroom.util;

/**
 * The host a room request went to, as statistics report it ("" when unknown).
 */
public final class RoomHostUtil {
    private RoomHostUtil() {
    }

    public static String getHost(String host) {
        return host == null ? "" : host;
    }
}
