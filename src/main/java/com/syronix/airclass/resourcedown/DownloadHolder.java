package com.syronix.airclass.resourcedown;

import com.syronix.airclass.resourcedown.core.download.task.DownloadTaskManager;

/**
 * Owns the download session of the download screen; releasing it ends the session.
 */
public class DownloadHolder {

    private static final DownloadHolder INSTANCE = new DownloadHolder();

    public static DownloadHolder getInstance() {
        return INSTANCE;
    }

    public void release() {
        DownloadTaskManager.getInstance().finish();
    }
}
