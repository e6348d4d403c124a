package com.baidu.homework.livecommon.baseroom.util;

/** A lesson's feature switches by name, from its room-entry data. */
public final class FeatureSwitchUtil {
    private FeatureSwitchUtil() {
    }

    public static final class Checker {
        private Checker() {
        }

        /** Whether the named switch is on (status 1) for the lesson. */
        public static boolean isEnabled(long courseId, long lessonId, String name) {
            return ClassSwitchHelper.isSwitchOn(courseId, lessonId, name);
        }
    }
}
