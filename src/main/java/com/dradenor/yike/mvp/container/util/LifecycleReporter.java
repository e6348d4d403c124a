package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reports the lifecycle of courseware containers and their resource downloads as tracking events,
 * with the lesson ids and, while the runtime is starting, the time since it started.
 */
public final class LifecycleReporter {
    /** When the native runtime started initialising; 0 when it is not starting. */
    public static volatile long runtimeInitStartTime;

    private LifecycleReporter() {
    }

    public static void report(LiveEvent event, String... keyValues) {
        send(event, keyValues);
    }

    public static void report(LiveEvent event, long courseId, long lessonId) {
        send(event, ids(courseId, lessonId));
    }

    public static void report(LiveEvent event, long courseId, long lessonId, String... keyValues) {
        send(event, join(ids(courseId, lessonId), keyValues));
    }

    /** Download steps also carry the task's tid. */
    public static void report(LiveEvent event, long courseId, long lessonId, long tid, String... keyValues) {
        send(event, join(join(ids(courseId, lessonId), new String[]{"tid", String.valueOf(tid)}), keyValues));
    }

    /**
     * Native runtime events: sent when {@code enabled}; {@code logged} also writes them to the
     * container log.
     */
    public static void report(boolean enabled, boolean logged, LiveEvent event, long lessonId, long roomId, String... keyValues) {
        if (!enabled) {
            return;
        }
        String[] all = join(new String[]{"lessonId", String.valueOf(lessonId), "roomId", String.valueOf(roomId)}, keyValues);
        long start = runtimeInitStartTime;
        if (start > 0) {
            all = join(all, new String[]{"sinceRuntimeInit", String.valueOf(System.currentTimeMillis() - start)});
        }
        if (logged) {
            ContainerLog.logger.d("Lifecycle", event + " " + Arrays.toString(all));
        }
        send(event, all);
    }

    private static String[] ids(long courseId, long lessonId) {
        return new String[]{"courseId", String.valueOf(courseId), "lessonId", String.valueOf(lessonId)};
    }

    private static String[] join(String[] a, String[] b) {
        List<String> all = new ArrayList<>(Arrays.asList(a));
        if (b != null) {
            all.addAll(Arrays.asList(b));
        }
        return all.toArray(new String[0]);
    }

    private static void send(LiveEvent event, String[] keyValues) {
        if (event == null) {
            return;
        }
        EventTracker2.track(event, keyValues == null ? new String[0] : keyValues);
    }
}
