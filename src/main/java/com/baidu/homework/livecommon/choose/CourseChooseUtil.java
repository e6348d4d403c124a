package com.baidu.homework.livecommon.choose;

import com.syronix.common.cache.KeyValueStore;

/**
 * The course the user chose last (0 when none).
 */
public final class CourseChooseUtil {
    public static final String KEY_COURSE_ID = "choose_course_id";

    private CourseChooseUtil() {
    }

    public static long getCourseId() {
        return KeyValueStore.getLong(KEY_COURSE_ID);
    }
}
