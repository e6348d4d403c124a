package com.baidu.homework.livecommon.baseroom.util;

import android.os.SystemClock;

/**
 * Drops the second of two lesson-entry events that come too close together (a double tap, a
 * callback delivered twice), so a room is not opened twice.
 */
public final class RoomDispatchGuard {
    /** Calls closer than this to the previous one are dropped. */
    public static final long INTERVAL_MS = 1000L;
    private static long lastEnter;
    private static long lastRecover;
    private static long lastLocalSignal;

    private RoomDispatchGuard() {
    }

    public static synchronized boolean isEnterFrequent() {
        long now = SystemClock.elapsedRealtime();
        boolean frequent = lastEnter > 0 && now - lastEnter < INTERVAL_MS;
        lastEnter = now;
        return frequent;
    }

    public static synchronized boolean isRecoverFrequent() {
        long now = SystemClock.elapsedRealtime();
        boolean frequent = lastRecover > 0 && now - lastRecover < INTERVAL_MS;
        lastRecover = now;
        return frequent;
    }

    public static synchronized boolean isLocalSignalFrequent() {
        long now = SystemClock.elapsedRealtime();
        boolean frequent = lastLocalSignal > 0 && now - lastLocalSignal < INTERVAL_MS;
        lastLocalSignal = now;
        return frequent;
    }
}
