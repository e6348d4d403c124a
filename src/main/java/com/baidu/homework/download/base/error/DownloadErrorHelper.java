package com.baidu.homework.download.base.error;

import com.baidu.homework.download.base.log.DownloadLog;
import com.syronix.down.control.strategy.TaskInfo;

/**
 * Logs a download error with its task and cause, and gives the code the error page shows.
 */
public final class DownloadErrorHelper {
    public static final DownloadErrorHelper INSTANCE = new DownloadErrorHelper();

    private DownloadErrorHelper() {
    }

    public DownloadErrorCode buildErrorInfo(DownloadErrorCode code, TaskInfo taskInfo, Exception e) {
        DownloadLog.INSTANCE.warn("error " + code + " (" + (code == null ? "" : code.getAbnormalName()) + ") task:" + taskInfo + " cause:" + e);
        return code;
    }
}
