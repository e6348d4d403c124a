/*
 * Base holder of start and end times, display text and a sequence number.
 */
package com.dradenor.yike.mvp.playback.interact;

public class TimedItem {
    public long startTime;
    public long endTime;
    public String text = "";
    public int sequence = 0;
}
