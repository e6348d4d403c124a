package com.syronix.export;

import android.app.Activity;

/**
 * File uploads for the hybrid pages.
 */
public interface UploadProvider {
    void upload(Activity activity, String filePath, Runnable onFinished);
}
