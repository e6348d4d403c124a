/*
 * Keeps each lesson's download lists in memory and on disk through the shared per-lesson store,
 * which is reached through its single instance.
 */
package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;

/**
 * What each lesson's rooms download ({@link RoomDownInfoList}).
 */
public class RoomDownCache extends BaseCache<RoomDownInfoList> {
    private static final RoomDownCache INSTANCE = new RoomDownCache();

    private RoomDownCache() {
    }

    public static RoomDownCache getInstance() {
        return INSTANCE;
    }
}
