package com.baidu.homework.livecommon.pc;

import android.os.SystemClock;

/**
 * The video mic as the room last reported it: whether it is open and since when.
 */
public final class LastPcContent {
    private static final LastPcContent INSTANCE = new LastPcContent();

    private boolean videoMicOpen;
    private long openedAt;

    private LastPcContent() {
    }

    public static LastPcContent getInstance() {
        return INSTANCE;
    }

    /** The video mic opened; {@code info} describes it and may be null. */
    public synchronized void onVideoMicOpen(Object info) {
        videoMicOpen = true;
        openedAt = SystemClock.elapsedRealtime();
    }

    /** The video mic closed; {@code info} describes it and may be null. */
    public synchronized void onVideoMicClose(Object info) {
        videoMicOpen = false;
        openedAt = 0;
    }
}
