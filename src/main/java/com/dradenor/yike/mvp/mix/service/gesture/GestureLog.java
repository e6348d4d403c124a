/*
 * Holds one Logger, created with the name GesturePlayback, which the gesture classes fetch through
 * INSTANCE.getLogger.
 */
package com.dradenor.yike.mvp.mix.service.gesture;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.common.logger.Logger;

/**
 * 屏幕手势相关日志
 */
public final class GestureLog {

    public static final GestureLog INSTANCE = new GestureLog();

    public static ChangeQuickRedirect changeQuickRedirect;

    private GestureLog() {
    }

    /**
     * Static, so every caller shares this one Logger.
     */
    private final static Logger logger = new Logger("GesturePlayback", true);

    public final Logger getLogger()
    {
        return logger;
    }
}
