package com.dradenor.yike.mvp.container.util;

import java.util.HashSet;
import java.util.Set;

/**
 * In-class resource state of split (per-tid) downloads: which rooms download their resources in
 * parts during the class, and which parts arrived complete. The download side records both.
 */
public final class ClassResourceVerifier {
    private static final Set<Long> SPLIT_ROOMS = new HashSet<>();
    private static final Set<String> COMPLETE = new HashSet<>();

    private ClassResourceVerifier() {
    }

    /** Whether the room loads its resources in parts during the class. */
    public static boolean check(long roomId) {
        synchronized (SPLIT_ROOMS) {
            return SPLIT_ROOMS.contains(roomId);
        }
    }

    public static boolean verify(long roomId) {
        return check(roomId);
    }

    /** Whether part {@code tid} of the lesson is there complete. */
    public static boolean checkIntegrity(long courseId, long lessonId, int type, long tid) {
        synchronized (COMPLETE) {
            return COMPLETE.contains(key(courseId, lessonId, type, tid));
        }
    }

    public static boolean verify(long courseId, long lessonId, int type, long tid) {
        return checkIntegrity(courseId, lessonId, type, tid);
    }

    private static String key(long courseId, long lessonId, int type, long tid) {
        return courseId + "_" + lessonId + "_" + type + "_" + tid;
    }
}
