package com.syronix.airclass.live.session;

import android.os.SystemClock;

/**
 * Watch time of the live lesson on screen: it counts while the session is active and a lesson is
 * synced, stops on pauseLive, and starts again from 0 when another lesson is synced.
 */
public final class LiveSessionManager {
    private static final LiveSessionManager INSTANCE = new LiveSessionManager();

    private boolean active;
    private long sourceType;
    private long classId;
    private long lessonId;
    private long startedAt;
    private long watchedMs;

    private LiveSessionManager() {
    }

    public static LiveSessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setActive(boolean active) {
        if (!active) {
            pauseLive();
        }
        this.active = active;
    }

    public synchronized void setSourceType(long sourceType) {
        this.sourceType = sourceType;
    }

    public synchronized void setClassId(long classId) {
        this.classId = classId;
    }

    /** Counting goes on (or starts) for this lesson. */
    public synchronized void syncLesson(long lessonId) {
        if (!active) {
            return;
        }
        if (this.lessonId != lessonId) {
            pauseLive();
            this.lessonId = lessonId;
            this.watchedMs = 0L;
        }
        if (startedAt == 0L) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void pauseLive() {
        if (startedAt != 0L) {
            watchedMs += SystemClock.elapsedRealtime() - startedAt;
            startedAt = 0L;
        }
    }

    public synchronized boolean isActive() {
        return active;
    }

    public synchronized long getLessonId() {
        return lessonId;
    }

    public synchronized long getClassId() {
        return classId;
    }

    public synchronized long getSourceType() {
        return sourceType;
    }
}
