/*
 * Passes both ids straight to DeerRoomHelper.isDeer and returns its answer.
 */
package com.syronix.airclass.live.common.helper;

import com.syronix.airclass.live.common.room.DeerRoomHelper;

/**
 * Courseware-side name of {@link DeerRoomHelper#isDeer}.
 */
public final class DeerCourseHelper {

    private DeerCourseHelper() {
    }

    public static boolean isDeerCourse(long courseId, long lessonId) {
        return DeerRoomHelper.isDeer(courseId, lessonId);
    }
}
