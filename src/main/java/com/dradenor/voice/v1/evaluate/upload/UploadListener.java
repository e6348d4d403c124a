package com.dradenor.voice.v1.evaluate.upload;

/**
 * 上传回调接口：统一 live/file 的回调方式
 */
public interface UploadListener extends UploadCallback {
    void onStatus(int status, String message);

    void onComplete(UploadResultData resultData);

    /**
     * Status codes are integers chosen by the uploader. The message may be empty.
     */
    void onError(int status, String message);

    void onWarning(int status, String message);
}
