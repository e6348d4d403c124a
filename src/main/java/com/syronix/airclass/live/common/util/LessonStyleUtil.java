package com.syronix.airclass.live.common.util;

import com.syronix.airclass.live.common.helper.DeerCourseHelper;

/**
 * Which icon style a lesson's room uses: the light style for the deer (young learners') courses.
 */
public final class LessonStyleUtil {
    private LessonStyleUtil() {
    }

    public static boolean useLightStyle(long courseId, long lessonId) {
        return DeerCourseHelper.isDeerCourse(courseId, lessonId);
    }
}
