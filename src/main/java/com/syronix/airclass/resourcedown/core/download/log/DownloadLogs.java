package com.syronix.airclass.resourcedown.core.download.log;

import com.syronix.common.logger.Logger;

/**
 * The log of the courseware download.
 */
public final class DownloadLogs {

    public static final Logger logger = new Logger("DownloadLog", true);

    private DownloadLogs() {
    }
}
