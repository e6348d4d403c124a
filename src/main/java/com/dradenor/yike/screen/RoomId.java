/*
 * Value key for a room: two RoomIds are equal when both ids match, and toString gives
 * courseId_lessonId, e.g. "12_34".
 */
package com.dradenor.yike.screen;

/**
 * The course and lesson a room belongs to.
 */
public class RoomId {

    public final long courseId;
    public final long lessonId;

    public RoomId(long courseId, long lessonId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoomId)) {
            return false;
        }
        RoomId other = (RoomId) o;
        return courseId == other.courseId && lessonId == other.lessonId;
    }

    @Override
    public int hashCode() {
        // Combines the ids as 31 * courseId + lessonId and keeps the low 32 bits, e.g. (2, 5)
        // gives 67; equal ids give equal hashes, as equals requires.
        return (int) (31 * courseId + lessonId);
    }

    @Override
    public String toString() {
        return courseId + "_" + lessonId;
    }
}
