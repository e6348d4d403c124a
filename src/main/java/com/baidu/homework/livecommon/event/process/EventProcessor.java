package com.baidu.homework.livecommon.event.process;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics events of the room's child processes waiting to be reported with the room; the room
 * clears them when it closes so the next room starts empty.
 */
public final class EventProcessor {
    private static final List<String[]> PENDING = new ArrayList<>();

    private EventProcessor() {
    }

    public static synchronized void clear() {
        PENDING.clear();
    }
}
