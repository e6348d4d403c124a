package com.dradenor.yike.danmu.core.model.timing;

/** The engine's clock: the current time and the spacing of danmaku layers. */
public class Timing {
    /** Milliseconds one layer of scrolling items covers. */
    public long interval = 1000L;
    public long currentTime;

    public void update(long time) {
        currentTime = time;
    }
}
