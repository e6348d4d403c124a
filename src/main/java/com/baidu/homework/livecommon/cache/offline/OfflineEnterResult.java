package com.baidu.homework.livecommon.cache.offline;

/**
 * How the last offline entry into a room ended.
 */
public class OfflineEnterResult {
    public final boolean success;

    public OfflineEnterResult(boolean success) {
        this.success = success;
    }
}
