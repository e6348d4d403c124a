package com.baidu.homework.download.zip;

import com.syronix.common.logger.Logger;

/**
 * Log of the offline lesson downloads ("Offline_down").
 */
public final class ConfigStatus {
    public static final Logger logger = new Logger("Offline_down", true);

    private ConfigStatus() {
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }
}
