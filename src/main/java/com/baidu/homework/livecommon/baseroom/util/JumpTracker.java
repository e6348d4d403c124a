/*
 * Times a lesson's way into a room from shared static maps guarded by the class lock. A caller
 * starts the clock with record(lessonId), marks steps and sets properties as entry goes on, and
 * ends with reportJump (or the three-long record), which sends the three ids followed by every
 * recorded pair and then drops the lesson's state. Step times come from
 * SystemClock.elapsedRealtime, so wall-clock changes do not affect them.
 */
package com.baidu.homework.livecommon.baseroom.util;

import android.os.SystemClock;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Times the way into a room: per lesson, when each {@link JumpStep} was reached and the properties
 * found on the way (download sizes and the like). {@link #reportJump} records the timeline, each
 * step as milliseconds since the lesson's start, and forgets it.
 */
public final class JumpTracker {
    public static final LiveEvent JUMP_EVENT = new LiveEvent("room entry timeline", "ROOM_JUMP");
    public static final LiveEvent PROPERTY_EVENT = new LiveEvent("room entry property", "ROOM_JUMP_PROPERTY");

    /**
     * Lesson id to the elapsedRealtime at which its timeline started.
     */
    private static final Map<Long, Long> starts = new HashMap<>();
    /**
     * Lesson id to step names and property names with their values; steps and properties share one
     * map, so a property named like a step overwrites it.
     */
    private static final Map<Long, Map<String, String>> timelines = new HashMap<>();

    private JumpTracker() {
    }

    /** Starts the lesson's timeline. */
    public static synchronized void record(long lessonId) {
        // Calling this again for the same lesson restarts the clock and discards any steps already
        // recorded.
        starts.put(lessonId, SystemClock.elapsedRealtime());
        timelines.put(lessonId, new LinkedHashMap<>());
    }

    public static void recordLessonId(long lessonId) {
        record(lessonId);
    }

    /** The lesson reached a step. */
    public static synchronized void record(long lessonId, JumpStep step) {
        Long start = starts.get(lessonId);
        // A step with no started timeline starts the clock now, so that step reads "0".
        if (start == null) {
            starts.put(lessonId, SystemClock.elapsedRealtime());
            start = starts.get(lessonId);
        }
        // Example: a start at 5000 ms and a step at 5320 ms give "320". Recording a step again
        // replaces its value but keeps its first position in the ordered map.
        timeline(lessonId).put(step.name(), String.valueOf(SystemClock.elapsedRealtime() - start));
    }

    public static void recordStep(long lessonId, JumpStep step) {
        record(lessonId, step);
    }

    public static void track(long lessonId, JumpStep step) {
        record(lessonId, step);
    }

    public static void trackStep(long lessonId, JumpStep step) {
        record(lessonId, step);
    }

    /** A property of the lesson's entry. */
    public static synchronized void record(long lessonId, Object property, String value) {
        // A null property is stored under the key "null".
        timeline(lessonId).put(String.valueOf(property), value);
    }

    public static void setProperty(long lessonId, Object property, String value) {
        record(lessonId, property, value);
    }

    public static void trackProperty(long lessonId, Object property, String value) {
        record(lessonId, property, value);
    }

    public static void track(long lessonId, Object property, String value) {
        record(lessonId, property, value);
    }

    /** A property of an entry page's resources, recorded at once. */
    public static void report(String page, Object property, String value) {
        // Does not touch the per-lesson state; the event is sent straight away.
        EventTracker2.track(PROPERTY_EVENT, "page", page, String.valueOf(property), value);
    }

    /** Records the lesson's timeline and forgets it. */
    public static synchronized void reportJump(long courseId, long lessonId, long liveRoomId) {
        Map<String, String> timeline = timelines.remove(lessonId);
        starts.remove(lessonId);
        List<String> keyValues = new ArrayList<>();
        keyValues.add("courseId");
        keyValues.add(String.valueOf(courseId));
        keyValues.add("lessonId");
        keyValues.add(String.valueOf(lessonId));
        keyValues.add("liveRoomId");
        keyValues.add(String.valueOf(liveRoomId));
        // With nothing recorded, the event carries only the three ids.
        if (timeline != null) {
            for (Map.Entry<String, String> e : timeline.entrySet()) {
                keyValues.add(e.getKey());
                keyValues.add(e.getValue());
            }
        }
        EventTracker2.track(JUMP_EVENT, keyValues.toArray(new String[0]));
    }

    /**
     * This reports and forgets rather than records; a call with three long arguments resolves to
     * this overload, not the property one.
     */
    public static void record(long courseId, long lessonId, long liveRoomId) {
        reportJump(courseId, lessonId, liveRoomId);
    }

    private static Map<String, String> timeline(long lessonId) {
        Map<String, String> timeline = timelines.get(lessonId);
        if (timeline == null) {
            timeline = new LinkedHashMap<>();
            timelines.put(lessonId, timeline);
        }
        return timeline;
    }
}
