package com.syronix.airclass.resourcedown;

import android.app.Activity;

import com.syronix.airclass.resourcedown.core.download.task.DownloadTaskManager;

/**
 * Owns the download session of the download screen; releasing it ends the session.
 */
public class DownloadHolder {

    private static final DownloadHolder INSTANCE = new DownloadHolder();

    public static DownloadHolder getInstance() {
        return INSTANCE;
    }

    private Activity owner;

    /** The page whose download started the running session. */
    public void hold(Activity page) {
        owner = page;
    }

    /** Ends the session when the page that started it is being destroyed; a later page's session is left alone. */
    public void release() {
        if (owner == null || owner.isDestroyed()) {
            owner = null;
            DownloadTaskManager.getInstance().finish();
        }
    }
}
