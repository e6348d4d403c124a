package com.dradenor.yike.mvp.container.util;

/**
 * In-class resource state of split (per-tid) downloads, as {@link PayCoinStatus} reads it from what
 * the download side stored: whether a lesson's resources download in parts during the class, and
 * whether a part is there complete.
 */
public final class ClassResourceVerifier {
    private ClassResourceVerifier() {
    }

    /** Whether the lesson (the container's room id) loads its resources in parts during the class. */
    public static boolean check(long roomId) {
        return PayCoinStatus.isResourceSplitEnabled(roomId);
    }

    public static boolean verify(long roomId) {
        return check(roomId);
    }

    /** Whether part {@code tid} of the lesson is there complete. */
    public static boolean checkIntegrity(long courseId, long lessonId, int type, long tid) {
        return PayCoinStatus.isResourceComplete(courseId, lessonId, type, tid);
    }

    public static boolean verify(long courseId, long lessonId, int type, long tid) {
        return checkIntegrity(courseId, lessonId, type, tid);
    }
}
