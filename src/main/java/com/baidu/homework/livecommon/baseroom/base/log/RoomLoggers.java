package com.baidu.homework.livecommon.baseroom.base.log;

import com.syronix.common.logger.Logger;

/**
 * Shared loggers of the course and room pages.
 */
public final class RoomLoggers {
    public static final Logger COMMON = new Logger("RoomCommon", true);

    private RoomLoggers() {
    }
}
