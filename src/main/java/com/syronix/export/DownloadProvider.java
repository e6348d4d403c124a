package com.syronix.export;

import android.content.Context;

/**
 * File downloads started by the hybrid pages.
 */
public interface DownloadProvider {
    /** Starts downloading url; returns false when it cannot be started. */
    boolean download(Context context, String url, String fileName);
}
