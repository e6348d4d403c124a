/*
 * Callback contract reporting either success or an error code with its context text.
 */
package com.dradenor.yike.mvp.resourcedown;

public interface DownloadCallback {
    void onSuccess();

    void onError(int error, String errorContext);
}
