/*
 * Holds event keys for entering a room and forwards every report unchanged to RoomStatEvent. The
 * two event overloads, report and track, do exactly the same thing.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics of entering a room, recorded through {@link RoomStatEvent}.
 */
public final class EnterRoomEvent {
    public static final LiveEvent COCOS_INSTALL_EVENT = new LiveEvent("cocos install event", "ENTER_COCOS_INSTALL");
    public static final LiveEvent permissionEvent = new LiveEvent("enter permission", "ENTER_PERMISSION");
    public static final LiveEvent jumpEvent = new LiveEvent("enter jump", "ENTER_JUMP");
    public static final LiveEvent resultEvent = new LiveEvent("enter result", "ENTER_RESULT");
    /**
     * Built from the same two strings as EnterRoomStatEvents.MIX_ROOM_EXIT, but it is a separate
     * object, so the two are not the same instance.
     */
    public static final LiveEvent mixRoomExitEvent = new LiveEvent("mix room exit", "ENTER_MIX_ROOM_EXIT");

    private EnterRoomEvent() {
    }

    public static void report(LiveEvent event, long firstId, long secondId, String... keyValues) {
        RoomStatEvent.report(event, firstId, secondId, keyValues);
    }

    /**
     * Same call as report; either name records the event identically.
     */
    public static void track(LiveEvent event, long firstId, long secondId, String... keyValues) {
        RoomStatEvent.report(event, firstId, secondId, keyValues);
    }

    /**
     * The step form, with no LiveEvent: RoomStatEvent records the step number and message for the
     * ids.
     */
    public static void report(long firstId, long secondId, int step, String message) {
        RoomStatEvent.report(firstId, secondId, step, message);
    }
}
