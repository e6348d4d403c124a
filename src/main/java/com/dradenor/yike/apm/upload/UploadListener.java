/*
 * Callback that ApmLogSender invokes with the finished task after each upload attempt.
 */
package com.dradenor.yike.apm.upload;

public interface UploadListener {
    void onSuccess(UploadTask task);
    void onFailure(UploadTask task);
}
