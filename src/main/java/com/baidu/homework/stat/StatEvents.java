/*
 * String constants whose values equal their own names, for use as offline event names.
 */
package com.baidu.homework.stat;

/**
 * Names of the offline (downloaded lesson) statistics events.
 */
public final class StatEvents {
    /**
     * Each value must stay the same as the name the statistics backend expects.
     */
    public static final String OFFLINE_ENTER_ROOM = "OFFLINE_ENTER_ROOM";
    public static final String OFFLINE_PRELOAD_RESULT = "OFFLINE_PRELOAD_RESULT";
    public static final String OFFLINE_INIT_ROOM_RESULT = "OFFLINE_INIT_ROOM_RESULT";
    public static final String OFFLINE_DURATION = "OFFLINE_DURATION";

    private StatEvents() {
    }
}
