package com.baidu.homework.livecommon.baseroom.flow.cache;

import com.baidu.homework.livecommon.baseroom.model.ForeignData;

/** The foreign-teacher room data of each lesson, kept for its playback. */
public class ForeignCache extends BaseCache<ForeignData> {
    private static final ForeignCache INSTANCE = new ForeignCache();

    public static ForeignCache getInstance() {
        return INSTANCE;
    }
}
