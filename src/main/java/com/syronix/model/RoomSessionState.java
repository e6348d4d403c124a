package com.syronix.model;

/** The room session of this process: its lesson and course (-1 when none) and whether it runs. */
public final class RoomSessionState {
    private static final RoomSessionState INSTANCE = new RoomSessionState();

    public volatile long lessonId = -1;
    public volatile long courseId = -1;
    /** Set while the MVP room session runs. */
    public volatile boolean running;
    /** Set while the three-screen room's session is active. */
    public volatile boolean sessionActive;

    private RoomSessionState() {
    }

    public static RoomSessionState getInstance() {
        return INSTANCE;
    }
}
