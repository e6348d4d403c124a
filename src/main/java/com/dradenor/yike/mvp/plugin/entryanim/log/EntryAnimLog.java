/*
 * Singleton that exposes one shared Logger tagged "EntryAnim", reachable through the static field
 * or getLogger.
 */
package com.dradenor.yike.mvp.plugin.entryanim.log;

import com.syronix.common.logger.Logger;

/**
 * 入场动效日志
 */
public final class EntryAnimLog {

    public static final EntryAnimLog instance = new EntryAnimLog();
    public static final Logger logger = new Logger("EntryAnim", true);

    private EntryAnimLog() {

    }

    public Logger getLogger() {
        return logger;
    }
}
