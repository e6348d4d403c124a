package com.syronix.airclass.live.plugin.clock.model;

/**
 * What the class clock asks of the room.
 */
public interface ClockCallback {
    /** The lesson should have started: ask for its status. */
    void syncLessonStatus();

    /** The lesson's start time has come. */
    void onFinish();

    boolean isLive();
}
