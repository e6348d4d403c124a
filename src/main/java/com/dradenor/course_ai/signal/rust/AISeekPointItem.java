package com.dradenor.course_ai.signal.rust;

/** One interaction point of the seek bar as the native signal engine lists it (JSON). */
public class AISeekPointItem {
    /** Start time in milliseconds. */
    public long startTime;
    public String name;
    public long interactId;
    /** 1 when the interaction is unlocked, 0 when locked. */
    public int isUnlock;
}
