package com.dradenor.yike.screen.dispatch;

/**
 * Mutable holder of five long values, filled by the caller before init.
 */
public class RoomTimestamps {
    public long startTime;
    public long endTime;
    public long serverTime;
    public long offsetTime;
    public long durationTime;
}
