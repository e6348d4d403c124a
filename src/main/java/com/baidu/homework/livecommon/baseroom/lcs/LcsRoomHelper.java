package com.baidu.homework.livecommon.baseroom.lcs;

import com.syronix.airclass.live.plugin.lcs.connect.ConfigFlags;
import com.syronix.common.logger.Logger;

/**
 * Joins the long connection to a room's session. In secondary mode the room uses the new
 * connection, which the signal dispatcher listens to.
 */
public final class LcsRoomHelper {
    private static final Logger logger = new Logger("LcsRoomHelper", true);

    private LcsRoomHelper() {
    }

    public static boolean isSecondaryMode() {
        return ConfigFlags.LcsSender.isNewLcs();
    }

    /** Enters the room's session: the connection's signals are then those of liveRoomId. */
    public static void enterLcsRoom(long lessonId, long courseId, long liveRoomId, int enterType, int source) {
        ConfigFlags.LcsSender.setSessionId(liveRoomId);
        logger.i("enterLcsRoom", "room " + liveRoomId + " lesson " + lessonId + " course " + courseId + " type " + enterType
                + " source " + source);
    }
}
