package com.baidu.homework.download.base.error;

/**
 * Why a lesson download stopped or was blocked: 1xx storage and network, 3xx/4xx bad task data,
 * 6xx unzip, 7xx download, 8xx entering the room.
 */
public enum DownloadErrorCode {
    BLOCK_100(100, "mobile_network"),
    BLOCK_101(101, "cache_cleaning"),
    BLOCK_102(102, "cache_cleaned"),
    BLOCK_300(300, "url_empty"),
    BLOCK_301(301, "url_invalid"),
    BLOCK_400(400, "md5_empty"),
    BLOCK_600(600, "unzip_fail"),
    BLOCK_700(700, "download_fail"),
    BLOCK_701(701, "download_cancel"),
    BLOCK_800(800, "enter_room_fail"),
    BLOCK_801(801, "enter_room_timeout");

    private final int code;
    private final String abnormalName;

    DownloadErrorCode(int code, String abnormalName) {
        this.code = code;
        this.abnormalName = abnormalName;
    }

    public int getCode() {
        return code;
    }

    public String getAbnormalName() {
        return abnormalName;
    }
}
