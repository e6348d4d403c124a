package com.baidu.homework.livecommon.baseroom.util.log;

import com.syronix.common.logger.Logger;

/**
 * Shared loggers of the live pages.
 */
public final class LiveRoomLoggers {
    public static final Logger DEFAULT = new Logger("liveRoom", true);

    private LiveRoomLoggers() {
    }
}
