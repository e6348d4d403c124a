package com.syronix.airclass.live.report;

/**
 * The live lesson's current play status (as the status polling last reported it), for reports
 * sent from places that don't hold the player.
 */
public final class LessonStatusHolder {
    private static final LessonStatusHolder INSTANCE = new LessonStatusHolder();

    private volatile int lessonStatus = -1;

    private LessonStatusHolder() {
    }

    public static LessonStatusHolder getInstance() {
        return INSTANCE;
    }

    public void setLessonStatus(int status) {
        this.lessonStatus = status;
    }

    /** -1 until a status was reported. */
    public int getLessonStatus() {
        return lessonStatus;
    }
}
