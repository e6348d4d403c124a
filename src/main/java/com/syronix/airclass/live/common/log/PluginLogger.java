/*
 * Gives plugin code two names into the card log. Show failures go to its error level with a "show
 * failed: " prefix, and updates go to its debug level with an "update: " prefix.
 */
package com.syronix.airclass.live.common.log;

import com.syronix.airclass.live.plugin.base.LivePluginData;

/**
 * Plugin names of the card log.
 */
public final class PluginLogger {

    private PluginLogger() {
    }

    public static void logShowError(LivePluginData data, int signNo, long msgId, String msg) {
        LiveCardLogger.reportShowError(data, signNo, msgId, msg);
    }

    public static void logUpdate(LivePluginData data, int signNo, long msgId, String msg) {
        LiveCardLogger.log(data, signNo, msgId, "update: " + msg);
    }
}
