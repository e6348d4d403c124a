package com.baidu.homework.video.util.log;

import com.syronix.common.logger.Logger;

/**
 * Log of the offline video player ("OfflineVideo").
 */
public final class AddLpcUrlStatus {
    private static final Logger LOGGER = new Logger("OfflineVideo", true);

    private AddLpcUrlStatus() {
    }

    public static void log(String msg) {
        LOGGER.i("OfflineVideo", msg);
    }
}
