package com.baidu.homework.livecommon.baseroom.util;

import com.syronix.common.cache.CpuThreadConfig;

/**
 * Feature switches of a lesson, by name (e.g. "isNewInteractResult"): the lesson's own value when
 * one is stored, else the app-wide one; off by default.
 */
public final class PayCoinStatus {
    public static final PayCoinStatus INSTANCE = new PayCoinStatus();

    private PayCoinStatus() {
    }

    public static String key(long courseId, long lessonId, String name) {
        return name + "_" + courseId + "_" + lessonId;
    }

    public boolean isEnabled(long courseId, long lessonId, String name) {
        return CpuThreadConfig.getBoolean(key(courseId, lessonId, name), CpuThreadConfig.getBoolean(name, false));
    }
}
