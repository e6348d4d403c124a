/*
 * Forwards class-test reports to the card log of the log package. reportInfo writes at debug level
 * and the four-argument reportError at error level. The boolean overload writes at whichever level
 * the flag picks.
 */
package com.syronix.airclass.live.common.report;

import com.syronix.airclass.live.plugin.base.LivePluginData;

/**
 * Reports of the class-test plugin, in the card log.
 */
public final class PluginReporter {

    private PluginReporter() {
    }

    public static void reportInfo(LivePluginData data, int signNo, long msgId, String msg) {
        com.syronix.airclass.live.common.log.LiveCardLogger.log(data, signNo, msgId, msg);
    }

    public static void reportError(LivePluginData data, int signNo, long msgId, String msg) {
        com.syronix.airclass.live.common.log.LiveCardLogger.logError(data, signNo, msgId, msg);
    }

    public static void reportError(LivePluginData data, int signNo, long msgId, String msg, boolean isError) {
        // With isError false this writes a debug line, not an error line.
        com.syronix.airclass.live.common.log.LiveCardLogger.log(data, signNo, msgId, msg, isError);
    }
}
