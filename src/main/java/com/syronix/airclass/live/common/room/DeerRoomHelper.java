package com.syronix.airclass.live.common.room;

import java.util.HashSet;
import java.util.Set;

/**
 * Lessons of the "deer" course line, which use their own answer style. The room marks a lesson
 * when its data says so.
 */
public final class DeerRoomHelper {

    private static final Set<String> DEER_LESSONS = new HashSet<>();

    private DeerRoomHelper() {
    }

    public static synchronized boolean isDeer(long courseId, long lessonId) {
        return DEER_LESSONS.contains(courseId + "_" + lessonId);
    }
}
