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

    private Object owner;

    /** The page whose download started the running session. */
    public void hold(Object page) {
        owner = page;
    }

    /** Ends the session only if this page started it; a later page's session is left alone. */
    public void release(Object page) {
        if (owner == page) {
            owner = null;
            DownloadTaskManager.getInstance().finish();
        }
    }
}
