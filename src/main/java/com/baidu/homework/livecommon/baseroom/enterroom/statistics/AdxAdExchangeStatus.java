/*
 * Holds event keys for leaving a room's side pages and forwards each report unchanged to
 * RoomStatEvent.report.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics of leaving a room's side pages, recorded through {@link RoomStatEvent}.
 */
public final class AdxAdExchangeStatus {
    public static final LiveEvent UPDATE_DURATION = new LiveEvent("update duration", "ROOM_UPDATE_DURATION");
    public static final LiveEvent mixRoomBack = new LiveEvent("mix room back", "ROOM_MIX_BACK");
    /**
     * RoomStatEvent's own instance, not a copy, unlike the two events built above.
     */
    public static final LiveEvent EXIT_DOWNLOAD_PAGE = RoomStatEvent.EXIT_DOWNLOAD_PAGE;

    private AdxAdExchangeStatus() {
    }

    /**
     * keyValues go through as given, in the key, value order the other callers use.
     */
    public static void report(LiveEvent event, long firstId, long secondId, String... keyValues) {
        RoomStatEvent.report(event, firstId, secondId, keyValues);
    }
}
