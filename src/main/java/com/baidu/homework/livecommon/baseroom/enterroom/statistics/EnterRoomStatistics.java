/*
 * Gives many names to a small set of actions. The plain log methods send the message to
 * RoomStatEvent.log at INFO, DEBUG, WARN or ERROR. The skip methods prefix "skip: " and then log
 * at INFO. The event and step methods forward to RoomStatEvent.report unchanged.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import android.util.Log;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * The room-entry log (messages by level) and the entry statistics ({@link RoomStatEvent}).
 */
public final class EnterRoomStatistics {
    /**
     * These six are RoomStatEvent's own instances, exposed again here.
     */
    public static final LiveEvent GROUP_INFO = RoomStatEvent.GROUP_INFO;
    public static final LiveEvent SITTING = RoomStatEvent.SITTING;
    public static final LiveEvent LOCK = RoomStatEvent.LOCK;
    public static final LiveEvent PERMISSION_BACK = RoomStatEvent.PERMISSION_BACK;
    public static final LiveEvent SIGN_SUBMIT = RoomStatEvent.SIGN_SUBMIT;
    public static final LiveEvent NOT_NORMAL = RoomStatEvent.NOT_NORMAL;

    private EnterRoomStatistics() {
    }

    /**
     * The INFO funnel: info, logInfo, logDetail, logEvent(String), track and record all end here,
     * and so do the skip methods, so a change to this level changes all of them.
     */
    public static void log(String message) {
        RoomStatEvent.log(Log.INFO, message);
    }

    public static void info(String message) {
        log(message);
    }

    public static void logInfo(String message) {
        log(message);
    }

    public static void logDetail(String message) {
        log(message);
    }

    public static void logEvent(String message) {
        log(message);
    }

    public static void track(String message) {
        log(message);
    }

    public static void record(String message) {
        log(message);
    }

    /** A step that was skipped, and why. */
    public static void logSkip(String message) {
        // For example, logIgnored("no group") and logEventSkipped("no group") both log "skip: no
        // group" at INFO.
        log("skip: " + message);
    }

    public static void logIgnored(String message) {
        logSkip(message);
    }

    public static void logEventSkipped(String message) {
        logSkip(message);
    }

    /**
     * The only DEBUG entry point.
     */
    public static void logDebug(String message) {
        RoomStatEvent.log(Log.DEBUG, message);
    }

    /**
     * warn and logWarning log at WARN.
     */
    public static void warn(String message) {
        RoomStatEvent.log(Log.WARN, message);
    }

    public static void logWarning(String message) {
        warn(message);
    }

    /**
     * error, logError and logFailure all log at ERROR.
     */
    public static void error(String message) {
        RoomStatEvent.log(Log.ERROR, message);
    }

    public static void logError(String message) {
        error(message);
    }

    public static void logFailure(String message) {
        error(message);
    }

    /**
     * The logEvent overloads do the same as the report overloads of the same parameters.
     */
    public static void logEvent(LiveEvent event, long firstId, long secondId, String... keyValues) {
        RoomStatEvent.report(event, firstId, secondId, keyValues);
    }

    public static void report(LiveEvent event, long firstId, long secondId, String... keyValues) {
        RoomStatEvent.report(event, firstId, secondId, keyValues);
    }

    public static void report(long firstId, long secondId, int step, String message) {
        RoomStatEvent.report(firstId, secondId, step, message);
    }

    public static void logEvent(long firstId, long secondId, int step, String message) {
        RoomStatEvent.report(firstId, secondId, step, message);
    }
}
