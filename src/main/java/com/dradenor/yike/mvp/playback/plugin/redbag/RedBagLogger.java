/*
 * Sends red-bag error lines through one shared Logger named "RedBag", built once when the class
 * loads.
 */
package com.dradenor.yike.mvp.playback.plugin.redbag;

import com.syronix.common.logger.Logger;

/** Log of the playback red bags. */
final class RedBagLogger {
    private static final Logger LOGGER = new Logger("RedBag", true);

    private RedBagLogger() {
    }

    static void e(String tag, String message) {
        LOGGER.e(tag, message);
    }
}
