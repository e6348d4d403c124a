package com.dradenor.yike.mvp.hx.lianmai.second;

/**
 * Where the current room page was opened from; 2 is a recorded lesson.
 */
public final class ActivityHolder {
    public static volatile int originFrom = 0;

    private ActivityHolder() {
    }
}
