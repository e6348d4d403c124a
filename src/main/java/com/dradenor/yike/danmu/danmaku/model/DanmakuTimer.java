package com.dradenor.yike.danmu.danmaku.model;

/**
 * The clock of a danmaku view, in ms since it started.
 */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long millis) {
        long elapsed = millis - currMillisecond;
        currMillisecond = millis;
        return elapsed;
    }
}
