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

    /** Status codes of {@link #onStatus} for the stages below. */
    int STATUS_START = 1;
    int STATUS_CONNECTED = 2;
    int STATUS_DATA_SENT = 3;

    // Stage names the uploaders use; they hand on to onStatus and onComplete.
    default void onStart() {
        onStatus(STATUS_START, "start");
    }

    default void onConnected() {
        onStatus(STATUS_CONNECTED, "connected");
    }

    default void onDataSent() {
        onStatus(STATUS_DATA_SENT, "data sent");
    }

    default void onChunkSent() {
        onDataSent();
    }

    default void onResult(UploadResultData resultData) {
        onComplete(resultData);
    }
}
