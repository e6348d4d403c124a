/*
 * One shared logger for the zip downloader; the class has no instances.
 */
package com.baidu.homework.download.zip;

import com.syronix.common.logger.Logger;

/**
 * The resource-zip downloader's log.
 */
public final class DownloadLog {
    public static final Logger logger = new Logger("zipDownload", true);

    private DownloadLog() {
    }
}
