/*
 * Forwards error lines to one static logger named RedBag, so callers need no logger of their own.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag;

import com.syronix.common.logger.Logger;

/** The red bag plugin's log. */
public final class PluginLogger {
    private static final Logger LOGGER = new Logger("RedBag", true);

    private PluginLogger() {
    }

    public static void e(String tag, String msg) {
        LOGGER.e(tag, msg);
    }
}
